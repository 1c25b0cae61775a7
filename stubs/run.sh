#!/usr/bin/env bash
# Starts the DocMaker Help applet in the stand-in browser (stubs/java/standin/StandInBrowser.java)
# on a help folder, stubs/help by default: stubs/run.sh [HELP_FOLDER] [name=value ...]
# It builds the applet and the stand-ins first, and the folder's dm-index.zip with the stand-in
# indexer when the folder has none. Each line typed on standard input is a call to the applet.
set -e
help=$(dirname "$0")/help
if [ $# -gt 0 ] && [[ $1 != *=* ]]; then help=$1; shift; fi
help=$(cd "$help" && pwd)
cd "$(dirname "$0")/.."
mvn -q -DskipTests compile dependency:build-classpath -Dmdep.includeScope=runtime \
  -Dmdep.outputFile=target/classpath.txt >&2
cp=target/classes:$(cat target/classpath.txt)
javac -nowarn -Xlint:-removal -encoding UTF-8 -d target/stubs -cp "$cp" stubs/java/standin/*.java
[ -f "$help/dm-index.zip" ] || java -cp "$cp:target/stubs" standin.StandInIndexer "$help"
exec java -cp "$cp:target/stubs" standin.StandInBrowser "$help" "$@"
