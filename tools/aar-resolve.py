#!/usr/bin/env python3
"""Flatten an Android (Gradle-published) dependency closure for Maven.

Gradle poms for AARs often omit <type>aar</type>, pin strict ranges like [1.7.1],
and assume Gradle's *highest-version-wins*; Maven's resolver breaks on all three.
This walks the POMs (fetched with `mvn dependency:get`), keeps the highest version of
each group:artifact, reads each POM's <packaging> to know aar vs jar, and prints
<dependency> entries with type set and transitive resolution switched off.

usage: aar-resolve.py G:A:V [G:A:V ...] > deps.xml
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

REPO = os.path.expanduser(os.environ.get('M2_REPO', '~/.m2/repository'))
NS = '{http://maven.apache.org/POM/4.0.0}'
SKIP_SCOPES = {'test', 'provided', 'system', 'import'}
# things already supplied another way (android-all, annotations only used by tools)
EXCLUDE = set(filter(None, os.environ.get('EXCLUDE', '').split(',')))

def vkey(v):
    main, _, q = v.partition('-')
    nums = tuple(int(x) if x.isdigit() else 0 for x in re.split(r'[.]', main))
    if not q: qk = (9, 0)
    else:
        m = re.match(r'([a-zA-Z]+)\.?(\d*)', q)
        word, n = (m.group(1).lower(), int(m.group(2) or 0)) if m else ('', 0)
        qk = ({'alpha': 0, 'beta': 1, 'rc': 2}.get(word, 3), n)
    return nums + (0,) * (6 - len(nums)) + qk

def pom_path(g, a, v):
    return f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

MISSING = set()
def fetch(gav):
    """Fetches the POM straight from the registry (a plain GET is far quicker than mvn)."""
    g, a, v = gav
    path = pom_path(g, a, v)
    if not os.path.exists(path) and gav not in MISSING:
        url = f"https://repo.maven.apache.org/maven2/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
        os.makedirs(os.path.dirname(path), exist_ok=True)
        if subprocess.run(['curl', '-sfL', '-o', path + '.part', url]).returncode == 0:
            os.rename(path + '.part', path)
        else:
            MISSING.add(gav)
    return os.path.exists(path)

KMP_GROUPS = ('androidx.', 'org.jetbrains.kotlinx')
def redirect(gav):
    """KMP root (e.g. androidx.compose.ui:ui) -> its Android/JVM variant, which holds the classes."""
    g, a, v = gav
    if not g.startswith(KMP_GROUPS) or a.endswith(('-android', '-jvm')): return gav
    for suf in ('-android', '-jvm'):
        if fetch((g, a + suf, v)): return (g, a + suf, v)
    return gav

def parse(gav):
    g, a, v = gav
    root = ET.parse(pom_path(g, a, v)).getroot()
    t = lambda e, n: (e.findtext(NS + n) or '').strip()
    props = {'project.version': v, 'project.groupId': g}
    pe = root.find(NS + 'properties')
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, '')] = (c.text or '').strip()
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
    packaging = t(root, 'packaging') or 'jar'
    deps = []
    de = root.find(NS + 'dependencies')
    for d in (de if de is not None else []):
        if t(d, 'scope') in SKIP_SCOPES or t(d, 'optional') == 'true': continue
        dv = sub(t(d, 'version'))
        m = re.fullmatch(r'\[([^,\]]+)\]', dv)          # strict pin [x]
        if m: dv = m.group(1)
        elif dv.startswith(('[', '(')):                   # other ranges: take lower bound
            dv = re.split(r'[,\])]', dv[1:])[0]
        deps.append((sub(t(d, 'groupId')), t(d, 'artifactId'), dv))
    return packaging, deps

def main(roots):
    # Gradle aligns androidx artifacts of one group (module-metadata constraints): emulate by
    # re-resolving with every same-group artifact pinned to the group's highest version.
    for _ in range(4):
        best, packaging = resolve(roots)
        top = {}
        for ga, v in best.items():
            g = ga.split(':')[0]
            if g.startswith('androidx.') and (g not in top or vkey(v) > vkey(top[g])): top[g] = v
        bumps = [f'{ga}:{top[ga.split(":")[0]]}' for ga, v in best.items()
                 if ga.split(':')[0] in top and v != top[ga.split(':')[0]]
                 and fetch(tuple(f'{ga}:{top[ga.split(":")[0]]}'.split(':')))]
        if not set(bumps) - set(roots): break
        roots = list(dict.fromkeys(roots + bumps))
    emit(best, packaging)

def resolve(roots):
    best, packaging, seen = {}, {}, set()
    todo = [tuple(r.split(':')) for r in roots]
    while todo:
        todo = [x for x in todo if x not in seen and f'{x[0]}:{x[1]}' not in EXCLUDE]
        if not todo: break
        with ThreadPoolExecutor(8) as ex: todo = list(dict.fromkeys(ex.map(redirect, todo)))
        todo = [x for x in todo if x not in seen]
        with ThreadPoolExecutor(8) as ex: ok = list(ex.map(fetch, todo))
        nxt = []
        for gav, good in zip(todo, ok):
            seen.add(gav)
            ga = f'{gav[0]}:{gav[1]}'
            if not good or '$' in gav[2] or not gav[2]:
                print(f'<!-- WARN unresolved {":".join(gav)} -->', file=sys.stderr); continue
            if ga not in best or vkey(gav[2]) > vkey(best[ga]): best[ga] = gav[2]
            p, deps = parse(gav)
            packaging[gav] = p
            nxt += deps
        todo = nxt
    return best, packaging

def emit(best, packaging):
    # a losing version's own deps were also walked; harmless, highest still wins
    for ga in sorted(best):
        if ga + '-android' in best or ga + '-jvm' in best:
            continue            # pre-KMP/KMP root superseded by its -android/-jvm variant
        g, a = ga.split(':'); v = best[ga]; p = packaging.get((g, a, v), 'jar')
        if p == 'pom': continue                           # KMP root / BOM: its -android/-jvm dep is listed
        typ = 'aar' if p == 'aar' else 'jar'
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
              + (f'<type>{typ}</type>' if typ != 'jar' else '')
              + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')

if __name__ == '__main__':
    main(sys.argv[1:])
