#!/usr/bin/env python3
"""Trims each library package's R.java to the symbols of its AAR's R.txt (aapt writes every
resource of the app into every package's R, hundreds of MB in all). usage: r-trim.py AAR_DIR R_DIR"""
import os, re, sys
aar_dir, r_dir = sys.argv[1], sys.argv[2]
field = re.compile(r'public static final int(\[\])?\s+(\w+)\s*=')
for d in os.listdir(aar_dir):
    man, rtxt = os.path.join(aar_dir, d, 'AndroidManifest.xml'), os.path.join(aar_dir, d, 'R.txt')
    if not (os.path.exists(man) and os.path.exists(rtxt)):
        continue
    m = re.search(r'package="([^"]+)"', open(man).read())
    path = m and os.path.join(r_dir, *m.group(1).split('.'), 'R.java')
    if not path or not os.path.exists(path) or os.path.getsize(path) < 100000:
        continue
    keep = {(p[1], p[2]) for p in (l.split() for l in open(rtxt)) if len(p) >= 3}
    out, kind, buf = [], None, None
    text = re.sub(r'/\*.*?\*/', '', open(path).read(), flags=re.S)
    for line in text.splitlines(True):
        s = line.strip()
        if buf is not None:
            buf.append(line)
            if s.endswith(';'):
                out += buf if (kind, name) in keep else []
                buf = None
            continue
        if s.startswith('//') or not s:
            continue
        c = re.match(r'public static final class (\w+)', s)
        if c:
            kind = c.group(1)
        f = field.match(s)
        if f:
            name, buf = f.group(2), [line]
            if s.endswith(';'):
                out += buf if (kind, name) in keep else []
                buf = None
            continue
        out.append(line)
    open(path, 'w').write(''.join(out))
for root, _, files in os.walk(r_dir):          # the rest (app packages): drop aapt's javadoc only
    for f in files:
        p = os.path.join(root, f)
        if f == 'R.java' and os.path.getsize(p) > 1000000:
            text = re.sub(r'/\*.*?\*/', '', open(p).read(), flags=re.S)
            open(p, 'w').write(text)
