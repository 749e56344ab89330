#!/usr/bin/env bash
# Builds everything and runs all tests on a clean checkout.
set -euo pipefail
cd "$(dirname "$0")"
bash 002_vas/db/start.sh
mvn -B -ntp verify
