#!/usr/bin/env python3
"""Copies the sources that enter the build into target/src-main: src/main/java and each
stand-in under stubs/ (but stubs/server, which runs beside the app), less the files named in
build-excluded.txt (one path under src/main/java a line, a reason after a tab). kotlin-maven-plugin
has no excludes, so the build compiles this copy. Only changed files are rewritten."""
import os, shutil, sys
base, out = sys.argv[1], sys.argv[2]
skip = set()
for line in open(os.path.join(base, 'build-excluded.txt')):
    path = line.split('\t')[0].strip()
    if path and not path.startswith('#'):
        skip.add(path)
roots = [('src/main/java', '')] + [(f'stubs/{d}', '') for d in sorted(os.listdir(os.path.join(base, 'stubs')))
                                    if d != 'server' and os.path.isdir(os.path.join(base, 'stubs', d))]
want = {}
for root, _ in roots:
    top = os.path.join(base, root)
    for r, _, fs in os.walk(top):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                rel = os.path.relpath(os.path.join(r, f), top)
                if not (root == 'src/main/java' and rel in skip):
                    want[os.path.join(root.replace('/', '_'), rel)] = os.path.join(r, f)
for r, _, fs in os.walk(out):
    for f in fs:
        rel = os.path.relpath(os.path.join(r, f), out)
        if rel not in want:
            os.remove(os.path.join(r, f))
for rel, src in want.items():
    dst = os.path.join(out, rel)
    if not os.path.exists(dst) or os.path.getmtime(dst) < os.path.getmtime(src):
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(src, dst)
print(f'src-filter: {len(want)} sources, {len(skip)} left out')
