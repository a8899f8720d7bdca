#!/usr/bin/env python3
"""Dev-time resolver (not run by the build): turns tools/roots.txt into a flat,
ordered dependency list (target/android-deps.txt) that tools/mkpom.py splices into pom.xml.
Maven cannot follow the androidx/material POMs (aar deps without <type>, strict ranges,
KMP redirects), so every artifact becomes a direct dependency with all transitives excluded.
Gradle-like: highest version wins; --align GROUP=VER forces a group; --pin G:A=VER forces one.
POMs are fetched with `mvn dependency:get` into ~/.m2.
roots.txt lines: 'g:a:v [test]'; '# ...' comments; 'align g=v'; 'pin g:a=v'; 'drop g:a'."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

M2 = os.path.expanduser('~/.m2/repository')
here = os.path.dirname(os.path.abspath(__file__))
roots, align, pin, drop, missing = [], {}, {}, set(), set()
for line in open(os.path.join(here, 'roots.txt')):
    line = line.split('#')[0].strip()
    if not line: continue
    p = line.split()
    if p[0] == 'align': g, v = p[1].split('='); align[g] = v
    elif p[0] == 'pin': ga, v = p[1].split('='); pin[ga] = v
    elif p[0] == 'drop': drop.add(p[1])
    else: roots.append((p[0], 'test' in p[1:]))

def pom_path(g, a, v): return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

def fetch(gavs):
    need = [x for x in gavs if not os.path.exists(pom_path(*x)) and x not in missing]
    def one(x):
        r = subprocess.run(['mvn', '-B', '-q', 'dependency:get', f'-Dartifact={x[0]}:{x[1]}:{x[2]}:pom',
                            '-Dtransitive=false'], capture_output=True, text=True, cwd='/tmp')
        if not os.path.exists(pom_path(*x)): missing.add(x); print('UNSERVED', ':'.join(x), file=sys.stderr)
    with ThreadPoolExecutor(8) as ex: list(ex.map(one, need))

NS = '{http://maven.apache.org/POM/4.0.0}'
def child_text(e, tag):
    x = e.find(NS + tag) if e is not None else None
    return x.text.strip() if x is not None and x.text else None

_cache = {}
def model(g, a, v):
    """returns (packaging, props, depMgmt{g:a:v}, deps[(g,a,v,scope,optional,type)])"""
    k = (g, a, v)
    if k in _cache: return _cache[k]
    fetch([k])
    if k in missing: _cache[k] = None; return None
    root = ET.parse(pom_path(g, a, v)).getroot()
    props, dm = {}, {}
    par = root.find(NS + 'parent')
    if par is not None:
        pm = model(child_text(par, 'groupId'), child_text(par, 'artifactId'), child_text(par, 'version'))
        if pm: props.update(pm[1]); dm.update(pm[2])
    props.update({'project.version': v, 'project.groupId': g, 'version': v, 'pom.version': v,
                  'project.parent.version': child_text(par, 'version') or v})
    pe = root.find(NS + 'properties')
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, '')] = (c.text or '').strip()
    def sub(s):
        for _ in range(5):
            if not s or '${' not in s: break
            s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    dme = root.find(f'{NS}dependencyManagement/{NS}dependencies')
    if dme is not None:
        for d in dme.findall(NS + 'dependency'):
            dg, da, dv = sub(child_text(d, 'groupId')), sub(child_text(d, 'artifactId')), sub(child_text(d, 'version'))
            if child_text(d, 'scope') == 'import' and dv:
                bm = model(dg, da, clean(dv))
                if bm: dm.update({k2: v2 for k2, v2 in bm[2].items() if k2 not in dm})
            elif dv: dm[f'{dg}:{da}'] = dv
    deps = []
    de = root.find(f'{NS}dependencies')
    if de is not None:
        for d in de.findall(NS + 'dependency'):
            dg, da = sub(child_text(d, 'groupId')), sub(child_text(d, 'artifactId'))
            dv = sub(child_text(d, 'version')) or dm.get(f'{dg}:{da}')
            deps.append((dg, da, clean(sub(dv)) if dv else None, child_text(d, 'scope') or 'compile',
                         child_text(d, 'optional') == 'true', child_text(d, 'type') or 'jar', child_text(d, 'classifier')))
    r = (sub(child_text(root, 'packaging')) or 'jar', props, dm, deps)
    _cache[k] = r
    return r

def clean(v):
    v = v.strip()
    m = re.match(r'^[\[(]([^,\])]*)', v)
    if m and v[0] in '[(':
        parts = [p.strip() for p in v.strip('[]()').split(',')]
        return parts[-1] if v.endswith(']') and parts[-1] else parts[0]
    return v

def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit(): out.append((2, int(p), ''))
        else:
            q = {'alpha': 0, 'beta': 0, 'rc': 0, 'm': 0}.get(re.sub(r'\d+', '', p).lower())
            out.append((0 if q is not None else 1, 0, p))
    return out + [(1.5, 0, '')]

def pick(g, a, v):
    if f'{g}:{a}' in pin: return pin[f'{g}:{a}']
    for grp, av in align.items():
        if g == grp: return av
    return v

sel, test_only, edges = {}, {}, {}
def resolve():
    sel.clear(); edges.clear()
    q = [(r.split(':')[0], r.split(':')[1], pick(*r.split(':')), tst) for r, tst in roots]
    while q:
        nxt = []
        fetch(list({(g, a, v) for g, a, v, _ in q}))
        for g, a, v, tst in q:
            ga = f'{g}:{a}'
            if ga in drop: continue
            if ga in sel and vkey(sel[ga]) >= vkey(v):
                if not tst and test_only.get(ga):
                    test_only[ga] = False; nxt += [(d[0], d[1], d[2], False) for d in edges.get(ga, [])]
                continue
            m = model(g, a, v)
            if m is None: continue
            sel[ga] = v; test_only[ga] = tst and test_only.get(ga, True)
            ds = [(dg, da, pick(dg, da, dv)) for dg, da, dv, sc, opt, ty, cl in m[3]
                  if sc in ('compile', 'runtime') and not opt and dv and not cl]
            edges[ga] = ds
            nxt += [(dg, da, dv, test_only[ga]) for dg, da, dv in ds]
        q = nxt
resolve()
# reachability from roots over selected versions, honour test flag
reach, order, seen = {}, [], set()
def visit(ga, tst):
    if ga not in sel: return
    if ga in reach and (reach[ga] is False or tst): return
    reach[ga] = tst if ga not in reach else (reach[ga] and tst)
    for dg, da, dv in edges.get(ga, []): visit(f'{dg}:{da}', reach[ga])
for r, tst in roots: visit(':'.join(r.split(':')[:2]), tst)
# KMP: drop roots whose POM points at -android/-jvm twin; drop -jvm twin when -android is there
def redirect(ga):
    tw = [f'{ga}-android', f'{ga}-jvm']
    return any(f'{dg}:{da}' in tw for dg, da, dv in edges.get(ga, []))
# topological order: dependents first
state = {}
def topo(ga):
    if state.get(ga) or ga not in reach: return
    state[ga] = 1
    for dg, da, dv in edges.get(ga, []):
        if f'{dg}:{da}' in reach: topo(f'{dg}:{da}')
    order.append(ga)
for r, tst in roots: topo(':'.join(r.split(':')[:2]))
for ga in reach:
    if ga not in state: topo(ga)
order.reverse()
out = []
for ga in order:
    if redirect(ga): continue
    if ga.endswith('-jvm') and ga[:-4] + '-android' in reach: continue
    g, a = ga.split(':'); v = sel[ga]
    pk = model(g, a, v)[0]
    if pk == 'pom': continue
    ty = 'aar' if pk == 'aar' else 'jar'
    out.append(f"{ga}:{v}:{ty}{':test' if reach[ga] else ''}")
os.makedirs(os.path.join(os.path.dirname(here), 'target'), exist_ok=True)
open(os.path.join(os.path.dirname(here), 'target', 'android-deps.txt'), 'w').write('\n'.join(out) + '\n')
print(len(out), 'artifacts;', 'unserved:', ' '.join(':'.join(x) for x in sorted(missing)) or 'none')
