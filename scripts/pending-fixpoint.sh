#!/usr/bin/env bash
# Brings pending-sources.txt to a fixpoint: starts from a list (default: empty, i.e. tries every source file),
# builds, adds every file the compilers report an error in, and repeats until the build passes.
# Usage: scripts/pending-fixpoint.sh [start-list]     (from the repo root; rewrites pending-sources.txt)
set -u
cd "$(git rev-parse --show-toplevel)"
start=${1:-/dev/null}
sort -u "$start" > pending-sources.tmp && mv pending-sources.tmp pending-sources.txt
mkdir -p target
for i in $(seq 1 60); do
  if mvn -q -B -o compile > target/fixpoint.log 2>&1; then
    echo "fixpoint after $i builds: $(wc -l < pending-sources.txt) pending"; exit 0
  fi
  new=$(grep -oE 'target/staged/[^:( ]+\.(kt|java)' target/fixpoint.log | sed 's|.*target/staged/||' | sort -u)
  [ -n "$new" ] || { echo "the build failed without a file error: see target/fixpoint.log"; exit 1; }
  { cat pending-sources.txt; printf '%s\n' "$new"; } | sort -u > pending-sources.tmp && mv pending-sources.tmp pending-sources.txt
  echo "round $i: $(printf '%s\n' "$new" | wc -l) files with errors, $(wc -l < pending-sources.txt) pending"
done
