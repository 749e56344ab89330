#!/usr/bin/env bash
# Starts a program of the build: bash run.sh MODULE MAIN_CLASS [ARGS...] (JAVA_OPTS for -D settings).
# It runs in MODULE's folder, where the programs read cfg/..., on the class path that the build
# (mvn package) wrote to MODULE/target/classpath.txt.
set -e
module=$1 main=$2; shift 2
cd "$(dirname "$0")/$module"
exec java $JAVA_OPTS -cp "target/classes:$(cat target/classpath.txt)" "$main" "$@"
