package norvora.docmaker.tools.analyze;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardFilter;
import org.apache.lucene.analysis.standard.StandardTokenizer;

/**
 * The analyzer of the DocBook help index: the text of the pages is indexed,
 * and the queries are parsed, with this one analyzer, so that a query's terms
 * match the indexed ones. It splits the text into words and lower-cases them,
 * keeping every word.
 */
public class DocBookAnalyzer extends Analyzer {

  /**
   * Creates the token stream of the given text.
   *
   * @param fieldName The name of the field the text belongs to.
   * @param reader The text.
   * @return the stream of lower-cased words.
   */
  public TokenStream tokenStream(String fieldName, Reader reader) {
    // Queries and page texts must pass through this same chain. Changing it, for instance by
    // dropping words, makes old index terms stop matching until the index is rebuilt.
    return new LowerCaseFilter(new StandardFilter(new StandardTokenizer(reader)));
  }
}
