# Topic aliases of the sample help: a topic name, then the page that it opens.
welcome=index.html
getting_started=start.html
install=install.html
search=search.html
context_help=context.html
