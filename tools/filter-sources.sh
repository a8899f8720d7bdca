#!/bin/bash
# generate-sources step: target/generated-sources/filtered = src/main/java minus the files listed in
# tools/excluded-sources.txt (paths relative to src/main/java; a path ending in / leaves out a folder),
# plus the library stand-ins under stubs/libs/java. Hard links where the file system allows.
set -e
base=${1:-.}; cd "$base"
out=target/generated-sources/filtered
rm -rf "$out"; mkdir -p "$out"
cp -al src/main/java/. "$out"/ 2>/dev/null || cp -a src/main/java/. "$out"/
if [ -d stubs/libs/java ]; then cp -al stubs/libs/java/. "$out"/ 2>/dev/null || cp -a stubs/libs/java/. "$out"/; fi
n=0
if [ -f tools/excluded-sources.txt ]; then
  while IFS= read -r p; do
    if [ -e "$out/$p" ]; then rm -rf "$out/$p"; n=$((n+1)); else echo "filter-sources: listed but not in src/main/java: $p"; fi
  done < <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' tools/excluded-sources.txt)
fi
# a changed list leaves class files of now-excluded sources behind: drop the project's own classes then
sum=$( { cat tools/excluded-sources.txt 2>/dev/null; find stubs/libs/java -type f 2>/dev/null | sort; } | md5sum | cut -c1-32)
if [ "$(cat target/android/excluded.md5 2>/dev/null)" != "$sum" ]; then
  rm -rf target/classes/com/zalvono target/classes/com/devspark target/classes/META-INF/dsrouter.kotlin_module
  mkdir -p target/android; echo "$sum" > target/android/excluded.md5
fi
echo "filter-sources: $n excluded paths"
