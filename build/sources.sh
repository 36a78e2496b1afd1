#!/usr/bin/env bash
# Writes the argument files of the compilers: the first-commit sources less those named in build/excluded.txt
# (a path, or a folder ending in /), with the stand-ins of stubs/main and the generated R classes.
set -e
cd "$(dirname "$0")/.."
out=${1:-target}; mkdir -p "$out"
grep -v '^\s*\(#\|$\)' build/excluded.txt | sed 's/\s.*//' > "$out/excluded.lst" || true
find src/main/java stubs/main -name '*.kt' -o -name '*.java' | sort | python3 -c '
import sys
ex = [l.strip() for l in open(sys.argv[1]) if l.strip()]
for f in sys.stdin:
    f = f.strip()
    if not any(f == e or (e.endswith("/") and f.startswith(e)) for e in ex):
        print(f)' "$out/excluded.lst" > "$out/main-sources.lst"
find target/generated-sources/r -name '*.java' >> "$out/main-sources.lst"
grep '\.java$' "$out/main-sources.lst" > "$out/java-sources.lst" || true
find src/test/java stubs/backend -name '*.kt' -o -name '*.java' 2>/dev/null | sort > "$out/test-sources.lst"
