#!/usr/bin/env python3
"""Copies src/main/java into target/src-main, less the files named in build/left-out.txt.

kotlin-maven-plugin and javac compile whole source folders; this copy is how the build keeps one
list of the first-commit files that are not in the build yet (one path a line, relative to
src/main/java; '#' starts a comment). Called from pom.xml by exec-maven-plugin.
"""
import os, shutil, sys

src, out, listing = sys.argv[1:4]
left_out = set()
for line in open(listing, encoding='utf-8'):
    line = line.split('#', 1)[0].strip()
    if line:
        left_out.add(line)
shutil.rmtree(out, ignore_errors=True)
kept = 0
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel in left_out:
            continue
        dest = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy2(os.path.join(root, f), dest)
        kept += 1
print(f'sources: {kept} files in the build, {len(left_out)} left out ({listing})')
