# book2 has no alias.h, and book3 has no folder at all.
grüße_ω=a.html
start=index.html
