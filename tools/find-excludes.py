#!/usr/bin/env python3
"""Fills the automatic part of tools/excluded-sources.txt: runs `mvn -o -B compile`, puts every source file
that the Kotlin or Java compiler reports an error in on the list (with its first error as the reason),
and repeats until the build compiles (leaving a file out can break its users: fixed point).
usage: tools/find-excludes.py [--fresh]
  --fresh  first drop the automatic section (re-check every file; the hand-written lines above it stay).
Lines above the '# --- automatic' marker are kept as they are. Needs an earlier online build (~/.m2 filled)."""
import os, re, subprocess, sys, time

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
lst = os.path.join(root, 'tools/excluded-sources.txt')
MARK = '# --- automatic: files with compile errors (tools/find-excludes.py); reason = first error'
FILT = os.path.join(root, 'target/generated-sources/filtered') + '/'

def read():
    s = open(lst).read() if os.path.exists(lst) else ''
    head, _, auto = s.partition(MARK)
    return head.rstrip('\n'), [l for l in auto.splitlines() if l.strip()]

head, auto = read()
if '--fresh' in sys.argv: auto = []
def save():
    with open(lst, 'w') as f:
        f.write((head + '\n\n' if head else '') + MARK + '\n' + ''.join(l + '\n' for l in sorted(auto)))
save()
KT = re.compile(r'^(?:\[ERROR\] |e: )file://(\S+?\.kt):(\d+):(\d+) (.*)$')
JV = re.compile(r'^\[ERROR\] (/\S+?\.java):\[(\d+),(\d+)\] (.*)$')
for rnd in range(1, 60):
    t = time.time()
    r = subprocess.run(['mvn', '-o', '-B', 'compile'], cwd=root, capture_output=True, text=True)
    out = r.stdout.splitlines()
    if r.returncode == 0:
        print(f'round {rnd}: build compiles ({time.time()-t:.0f}s); {len(auto)} automatic entries'); break
    found, lines = {}, iter(out + [''])
    for i, line in enumerate(out):
        m = KT.match(line) or JV.match(line)
        if not m: continue
        path, msg = m.group(1), m.group(4).strip()
        if JV.match(line) and i + 1 < len(out) and out[i + 1].strip().startswith('symbol:'):
            msg += ' ' + out[i + 1].strip()
        if not path.startswith(FILT):
            sys.exit(f'error outside src/main/java (fix by hand): {line}')
        rel = path[len(FILT):]
        if not os.path.exists(os.path.join(root, 'src/main/java', rel)):
            sys.exit(f'error in a stand-in under stubs/ (fix by hand): {line}')
        found.setdefault(rel, msg[:120].replace('#', ''))
    if not found:
        print('\n'.join(out[-60:])); sys.exit(f'round {rnd}: build fails without file errors (see above)')
    auto += [f'{p}  # {m}' for p, m in found.items()]
    save()
    print(f'round {rnd}: +{len(found)} files ({time.time()-t:.0f}s)', flush=True)
