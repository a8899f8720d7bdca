#!/usr/bin/env python3
"""Checks src/main/res/layout against the binding classes: for every view binding (bind() lookups) and data
binding (*BindingImpl: root tag layout/<name>_0, binding_N tags, sViewsWithIds ids, includes under their slot),
the layout must hold the ids, tags, view classes and includes the class reads. usage: tools/check-binding-layouts.py
Prints each layout that misses something; exit status 1 if any does."""
import glob, os, re, sys
import xml.etree.ElementTree as ET
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res/layout')

def snake(n):
    return re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', n).lower()

def imports_of(text, pkg):
    m = {}
    for imp in re.findall(r'^import ([\w.]+);', text, re.M):
        m[imp.rsplit('.', 1)[1]] = imp
    return m

def fully_qualified(t, imps, pkg):
    if '.' in t: return t
    if t in imps: return imps[t]
    if t in ('View',): return 'android.view.View'
    return pkg + '.' + t

BIG = ('RecyclerView', 'ListView', 'ViewPager', 'ViewPager2', 'SwapControlViewPager', 'ScrollView', 'NestedScrollView',
       'SwipeRefreshLayout', 'WebView', 'FragmentContainerView', 'WrapContentHeightViewPager', 'BarChart', 'LineChart')
HELPERS = ('Barrier', 'Guideline', 'Group')
def short(t): return t.rsplit('.', 1)[-1]
def xmltag(t):
    if t.startswith('android.widget.') or t.startswith('android.view.') or t.startswith('android.webkit.'):
        return short(t)
    return t

class BoundView:
    def __init__(self, type, id=None, tag=None, include=None, field=None):
        self.type, self.id, self.tag, self.include, self.field = type, id, tag, include, field
        self.children = []
    @property
    def st(self): return short(self.type) if self.type else ''
    def is_group(self):
        return self.st.endswith('Layout') or self.st in ('ScrollView', 'NestedScrollView', 'CardView', 'ViewPager', 'SwapControlViewPager') \
            or self.st.endswith('Group') and self.st != 'Group' or self.st in ('FlexboxLayout', 'Toolbar')

def parse_vb(path):
    t = open(path).read()
    pkg = re.search(r'^package ([\w.]+);', t, re.M).group(1)
    imps = imports_of(t, pkg)
    layout = re.search(r'R\.layout\.(\w+)', t).group(1)
    body = t[t.index('bind(@NonNull View rootView)'):]
    views = []
    byname = {}
    for m in re.finditer(r'(?:id = R\.id\.(\w+);\s*(?://.*\n\s*)*)?(\w+) (\w+) = (?:ViewBindings\.findChildViewById\(rootView, (?:id|R\.id\.(\w+))\)|rootView\.findViewById\(id\));', body):
        rid = m.group(1) or m.group(4)
        v = BoundView(fully_qualified(m.group(2), imps, pkg), id=rid, field=m.group(3))
        views.append(v); byname[m.group(3)] = v
    for m in re.finditer(r'(\w+Binding) (\w+) =\s*\1\.bind\((\w+)\);', body):
        v = byname[m.group(3)]
        v.include = snake(m.group(1)[:-7]); v.type = None
    rootm = re.search(r'new \w+\(\((\w+)\) rootView', body)
    rf0 = re.search(r'(\w+) (\w+) = \(\1\) rootView;', body)
    root = BoundView(fully_qualified(rootm.group(1) if rootm else (rf0.group(1) if rf0 else 'LinearLayout'), imps, pkg) if (rootm or rf0) else 'android.widget.LinearLayout')
    if short(root.type) == 'View': root.type = 'android.widget.LinearLayout'
    rf = re.search(r'(\w+) (\w+) = \(\1\) rootView;', body)
    if rf and rf.group(2) != 'view': root.id = snake(rf.group(2)); root.field = rf.group(2)
    return dict(layout=layout, root=root, views=views, db=False, includes={})

def parse_db(impl):
    t = open(impl).read()
    pkg = re.search(r'^package ([\w.]+);', t, re.M).group(1)
    base = re.search(r'extends (\w+)', t).group(1)
    at = open(os.path.join(os.path.dirname(impl), base + '.java')).read()
    layout = re.search(r'R\.layout\.(\w+)', at).group(1)
    ids = {int(m.group(2)): m.group(1) for m in re.finditer(r'sViewsWithIds\.put\([\w.]*R\.id\.(\w+), (\d+)\)', t)}
    nb = int(re.search(r'mapBindings\(bindingComponent, root, (\d+)', t).group(1))
    incl = {}
    for m in re.finditer(r'setIncludes\((\d+),\s*new String\[\] \{([^}]*)\},\s*new int\[\] \{([^}]*)\}', t):
        p = int(m.group(1)); lays = re.findall(r'"(\w+)"', m.group(2)); idx = [int(x) for x in m.group(3).split(',')]
        for l, i in zip(lays, idx): incl[i] = (p, l)
    types = {}
    # constructor casts, in order, map to abstract ctor params
    ctor = t[t.index('Object[] bindings) {'):]
    ctor = ctor[:ctor.index('setRootTag')]
    sup = ctor[ctor.index('super('):ctor.index(');')]
    args = [a.strip() for a in re.split(r'\n\s*,', sup)[1:]]
    pm = re.search(r'protected %s\(Object _bindingComponent, View _root,\s*int _localFieldCount,?([^)]*)\)' % base, at)
    pnames = [p.split()[-1] for p in pm.group(1).split(',') if p.strip()] if pm else []
    fields = {}
    vbinc = {}
    for a, pn in zip(args, pnames):
        m = re.search(r'bindings\[(\d+)\]', a); i = int(m.group(1))
        fields[i] = pn
        mc = re.match(r'\(([\w.]+)\) bindings', a)
        if mc: types[i] = mc.group(1)
        mb = re.search(r'([\w.]+Binding)\.bind\(', a)
        if mb: vbinc[i] = snake(short(mb.group(1))[:-7])
    for m in re.finditer(r'this\.(\w+) = \(([\w.]+)\) bindings\[(\d+)\]', t):
        types[int(m.group(3))] = m.group(2)
        if not m.group(1).startswith('mbound'): fields[int(m.group(3))] = m.group(1)
    for m in re.finditer(r'this\.(mboundView\d+) = bindings\[(\d+)\] != null \? ([\w.]+Binding)\.bind', t):
        vbinc[int(m.group(2))] = snake(short(m.group(3))[:-7])
    imps = imports_of(t, pkg)
    types = {k: fully_qualified(v, imps, pkg) for k, v in types.items()}
    views = {}
    for i in range(nb):
        if i in incl:
            views[i] = BoundView(None, include=incl[i][1]); continue
        if i in vbinc:
            views[i] = BoundView(None, id=ids.get(i), include=vbinc[i], tag=None if i in ids else 'binding_%d' % i); continue
        ty = types.get(i, 'android.view.View')
        v = BoundView(ty, id=ids.get(i), field=fields.get(i))
        if i == 0: v.tag = 'layout/%s_0' % layout
        elif i not in ids: v.tag = 'binding_%d' % i
        if v.field and not v.id and not v.field.startswith('mbound'):
            v.id = snake(v.field)
        views[i] = v
    root = views[0]
    if root.type and short(root.type) == 'View': root.type = 'android.widget.LinearLayout'
    return dict(layout=layout, root=root, views=[views[i] for i in range(1, nb)], db=True,
                includes={id(views[i]): incl[i][0] for i in incl}, byidx=views)

AND = '{http://schemas.android.com/apk/res/android}'
def cls_ok(el, t):
    if t is None: return True
    return el.tag == xmltag(t) or el.tag.rsplit('.', 1)[-1] == short(t) or (short(t) == 'View' and el.tag != 'include')
def check(xmltext, s):
    errs = []
    top = ET.fromstring(xmltext)
    root = s['root']
    if not cls_ok(top, root.type): errs.append('root %s != %s' % (top.tag, root.type))
    if s['db'] and top.get(AND + 'tag') != 'layout/%s_0' % s['layout']: errs.append('root tag')
    els = list(top.iter())
    byid = {}
    for e in els:
        i = e.get(AND + 'id')
        if i: byid.setdefault(i.split('/')[-1], []).append(e)
    bytag = {e.get(AND + 'tag'): e for e in els if e.get(AND + 'tag')}
    parent = {c: p for p in els for c in p}
    if root.id and root.id not in byid and s['db'] is False:
        pass
    for k, v in enumerate(s['views']):
        if s['db'] and id(v) in s['includes']:
            p = s['byidx'][s['includes'][id(v)]]
            pel = top if p is root else bytag.get(p.tag)
            if pel is None or not any(c.tag == 'include' and c.get('layout') == '@layout/' + v.include for c in pel):
                errs.append('db include %s' % v.include)
            continue
        if v.include:
            if v.tag and v.tag not in bytag:
                errs.append('tag %s' % v.tag)
            if v.id:
                ok = any(e.tag == 'include' and e.get('layout') == '@layout/' + v.include for e in byid.get(v.id, []))
                if not ok: errs.append('include %s' % v.id)
            continue
        if v.tag:
            e = bytag.get(v.tag)
            if e is None or not cls_ok(e, v.type): errs.append('tag %s' % v.tag)
            continue
        if v.id:
            es = byid.get(v.id, [])
            if not es or not cls_ok(es[0], v.type): errs.append('id %s %s' % (v.id, es[0].tag if es else '-'))
    if s['db']:
        mytags = set(v.tag for v in s['views'] if v.tag)
        for t in bytag:
            if t.startswith('binding_') and t not in mytags: errs.append('extra tag %s' % t)
            if t.startswith('layout/') and t != 'layout/%s_0' % s['layout']: errs.append('foreign layout tag %s' % t)
    return errs

bad = 0
for f in sorted(glob.glob(SRC + '/com/zalvono/**/databinding/*.java', recursive=True)):
    t = open(f).read()
    if f.endswith('BindingImpl.java'): s = parse_db(f)
    elif 'implements ViewBinding' in t: s = parse_vb(f)
    else: continue
    p = os.path.join(RES, s['layout'] + '.xml')
    e = check(open(p).read(), s) if os.path.exists(p) else ['no layout file']
    if e:
        bad += 1
        print('%s (%s): %s' % (s['layout'], os.path.basename(f), '; '.join(e)))
print('%d layouts miss what their binding reads' % bad)
sys.exit(1 if bad else 0)
