#!/usr/bin/env bash
# One hosts file per test JVM that runs side by side (surefire's fork number N): the back end stand-in of fork N
# listens on the addresses of target/backend/hosts-N, so forks don't share ports. stubs/backend/hosts's 127.0.0.x
# become 127.LANE.N.x; LANE (-Dbackend.lane, default 0) keeps builds that run side by side apart as well.
set -euo pipefail
template="$1" out="$2/backend" lane="$3" forks="$4"
mkdir -p "$out"
for n in $(seq 1 "$forks"); do
  sed "s/^127\.0\.0\./127.$lane.$n./" "$template" > "$out/hosts-$n"
done
