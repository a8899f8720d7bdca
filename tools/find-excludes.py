#!/usr/bin/env python3
"""Fills the automatic part of tools/excluded-sources.txt: runs `mvn -o -B compile`, puts every source file
that the Kotlin or Java compiler reports an error in on the list (with its first error as the reason),
and repeats until the build compiles (leaving a file out can break its users: fixed point).
usage: tools/find-excludes.py [--fresh] [--slow]
  --fresh  first drop the automatic section (re-check every file; the hand-written lines above it stay).
  --slow   one compile per cascade step (no shortcut below).
Shortcut: when a file fails, the files that import one of its top-level names, or name one of its classes in
code of the same package, cannot compile without it: they go on the list in the same round, with the reason
"needs <name> of <file>" (compilers report them only one round later).
Lines above the '# --- automatic' marker are kept as they are. Needs an earlier online build (~/.m2 filled)."""
import os, re, subprocess, sys, time

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
lst = os.path.join(root, 'tools/excluded-sources.txt')
MARK = '# --- automatic: files with compile errors (tools/find-excludes.py); reason = first error'
FILT = os.path.join(root, 'target/generated-sources/filtered') + '/'
SRC = os.path.join(root, 'src/main/java') + '/'

def read():
    s = open(lst).read() if os.path.exists(lst) else ''
    head, _, auto = s.partition(MARK)
    return head.rstrip('\n'), [l for l in auto.splitlines() if l.strip()]

head, auto_lines = read()
auto = {} if '--fresh' in sys.argv else {l.split('#')[0].strip(): l.partition('#')[2].strip() for l in auto_lines}

def save():
    with open(lst, 'w') as f:
        f.write((head + '\n\n' if head else '') + MARK + '\n'
                + ''.join(f'{p}  # {r}\n' for p, r in sorted(auto.items())))

def hand_listed():
    out = set()
    for l in head.splitlines():
        p = l.split('#')[0].strip()
        if p: out.add(p)
    return out

# --- index of the sources: package, declared names, text (for guessing users of a failing file)
DECL_KT = re.compile(r'^(?:(?:public|internal|private|open|abstract|sealed|data|enum|annotation|inline|value|inner|const|'
                     r'suspend|operator|infix|tailrec|external|expect|actual|fun interface)\s+)*'
                     r'(?:class|interface|object|typealias|fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)', re.M)
index = {}
def build_index():
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if not f.endswith(('.java', '.kt')): continue
            full = os.path.join(d, f); rel = full[len(SRC):]
            try: text = open(full, encoding='utf-8', errors='replace').read()
            except OSError: continue
            m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
            pkg = m.group(1) if m else ''
            names = {f.rsplit('.', 1)[0]} if f.endswith('.java') else set(DECL_KT.findall(text))
            index[rel] = (pkg, names, text)

COMMENTS = re.compile(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"', re.S)
def users_of(rel):
    """(user, name) for files that cannot compile once rel is left out."""
    pkg, names, _ = index.get(rel, ('', set(), ''))
    if not pkg or not names: return set()
    others = set()
    for o, (opkg, onames, _) in index.items():
        if o != rel and opkg == pkg and o not in auto and o not in hand: others |= onames
    names = {n for n in names if n not in others}
    if not names: return set()
    up = '|'.join(map(re.escape, sorted(n for n in names if n[:1].isupper()))) or '(?!)'
    low = '|'.join(map(re.escape, sorted(n for n in names if not n[:1].isupper()))) or '(?!)'
    imp = re.compile(r'^\s*import\s+(?:static\s+)?' + re.escape(pkg) + r'\.(?:(' + up + r')\b|(' + low
                     + r')\s*(?:as\s+\w+\s*)?;?\s*$)', re.M)
    cls = sorted(n for n in names if n[:1].isupper())
    tok = re.compile(r'(?<![.\w$])(' + '|'.join(map(re.escape, cls)) + r')\b') if cls else None
    out = set()
    for o, (opkg, _, text) in index.items():
        if o == rel: continue
        m = imp.search(text)
        if not m and tok and opkg == pkg:
            for m in tok.finditer(code(o)):  # a same-named class imported from elsewhere shadows it
                if not re.search(r'^\s*import\s+[\w.]+\.' + m.group(1) + r'\s*;?\s*$', text, re.M): break
            else: m = None
        if m: out.add((o, next(g for g in m.groups() if g)))
    return out

_code = {}
def code(o):
    if o not in _code: _code[o] = COMMENTS.sub(' ', index[o][2])
    return _code[o]

KT = re.compile(r'^(?:\[ERROR\] |e: )file://(\S+?\.kt):(\d+):(\d+) (.*)$')
JV = re.compile(r'^\[ERROR\] (/\S+?\.java):\[(\d+),(\d+)\] (.*)$')

def compile_round():
    r = subprocess.run(['mvn', '-o', '-B', 'compile'], cwd=root, capture_output=True, text=True)
    out = r.stdout.splitlines()
    if r.returncode == 0: return None, out
    found = {}
    for i, line in enumerate(out):
        m = KT.match(line) or JV.match(line)
        if not m: continue
        path, msg = m.group(1), m.group(4).strip()
        if JV.match(line) and i + 1 < len(out) and out[i + 1].strip().startswith('symbol:'):
            msg += ' ' + out[i + 1].strip()
        if not path.startswith(FILT):
            sys.exit(f'error outside src/main/java (fix by hand): {line}')
        rel = path[len(FILT):]
        if not os.path.exists(SRC + rel):
            sys.exit(f'error in a stand-in under stubs/ (fix by hand): {line}')
        found.setdefault(rel, re.sub(r'\s+', ' ', msg)[:120].replace('#', ''))
    return found, out

guess = '--slow' not in sys.argv
if guess: build_index()
hand = hand_listed()
save()
for rnd in range(1, 80):
    t = time.time()
    found, out = compile_round()
    if found is None:
        print(f'round {rnd}: build compiles ({time.time()-t:.0f}s); {len(auto)} automatic entries'); break
    if not found:
        print('\n'.join(out[-60:])); sys.exit(f'round {rnd}: build fails without file errors (see above)')
    auto.update(found)
    g = 0
    if guess:
        todo = list(found)
        while todo:
            rel = todo.pop()
            for u, name in sorted(users_of(rel)):
                if u not in auto and u not in hand:
                    auto[u] = f'needs {name} of {rel.rsplit("/", 1)[-1]} (left out)'; todo.append(u); g += 1
    save()
    print(f'round {rnd}: +{len(found)} files' + (f' +{g} of their users' if g else '') + f' ({time.time()-t:.0f}s)', flush=True)
