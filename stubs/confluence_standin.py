#!/usr/bin/env python3
"""Stand-in for the Confluence REST API, for the driver's tests and tries (not a real Confluence).

Serves on 127.0.0.1, computing every answer from a JSON data file (default: confluence_data.json
beside this file), the requests the driver makes, under /rest/api/ and /wiki/rest/api/:
  search?cql=&expand=&start=&limit=&excerpt=&includeArchivedSpaces=   (also search/user)
  content/{id}?expand=   content/{id}/child/comment?expand=&depth=&start=&limit=
  content/{id}/child/attachment/{attachmentId}/download?version=
  group  group/by-id?id=  group/by-name?name=  group/{name}/member  group/member?name=
  audit?startDate=&endDate=&searchString=&start=&limit=
  analytics/content/{id}/viewers?fromDate=   analytics/content/{id}/views?fromDate=
  2/serverInfo (the driver's cloud probe; no sign-in needed)
also under the OAuth 2.0 gateway /ex/confluence/{cloudId}/rest/api/ (only with an issued Bearer token there).
Sign-in: Basic user:password or user:apiToken, or "Authorization: Bearer <pat>", as in the data file, or what the
sign-in stand-ins (signin_standin.py, served by this same server) issue: OAuth 1.0 tokens, session cookies.
Start: python3 stubs/confluence_standin.py --port 8090 [--data FILE] [--deployment Cloud|Server] [--tls-port 443 [--tls-dir DIR]]
Port 0 picks a free port. The first stdout line is "listening on PORT"; with --tls-port the second is "tls on PORT, files in DIR".
"""
import argparse, base64, html, json, os, re, sys
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qsl, unquote, urlencode
sys.dont_write_bytecode = True  # no __pycache__ beside the stand-ins
import signin_standin as signin

D = signin.D
U, S, C, E = {}, {}, {}, []  # users by name, spaces by key, content by id, search entities


class ApiError(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code


# ---- CQL ----
TOK = re.compile(r'\s*(?:(!=|<=|>=|!~|[=<>~(),])|"((?:[^"\\]|\\.)*)"|\'((?:[^\'\\]|\\.)*)\'|([^\s()=!<>~,"\']+))')
FIELDS = {'type', 'id', 'content', 'title', 'text', 'space', 'space.key', 'space.title', 'space.type', 'creator',
          'contributor', 'created', 'lastmodified', 'label', 'ancestor', 'parent', 'container', 'user',
          'user.userkey', 'user.accountid', 'user.fullname'}
DATES = {'created', 'lastmodified'}


def unesc(s):
    return re.sub(r'\\(.)', r'\1', s)


def date_lit(v):
    """A CQL date literal as 'yyyy-MM-dd' or 'yyyy-MM-dd HH:mm' (UTC)."""
    m = re.fullmatch(r'(\d{4})[-/](\d\d)[-/](\d\d)(?:[ T](\d\d):(\d\d)\S*)?', v.strip())
    if not m:
        raise ApiError(400, "Could not parse cql : invalid date '%s'" % v)
    return '%s-%s-%s' % m.group(1, 2, 3) + (' %s:%s' % m.group(4, 5) if m.group(4) else '')


def trunc(iso, lit):
    return (iso[:10] + ' ' + iso[11:16])[:len(lit)]


class Cql:
    def __init__(self, text):
        self.text, self.i, self.t = text, 0, []
        pos, text = 0, text.rstrip()
        while pos < len(text):
            m = TOK.match(text, pos)
            if not m:
                self.fail("unexpected '%s'" % text[pos:].strip()[:1])
            pos = m.end()
            op, dq, sq, w = m.groups()
            self.t.append(('op', op) if op else ('str', unesc(dq if dq is not None else sq)) if w is None else ('word', w))
        self.expr = None if self.kw('order') or not self.t else self.orx()
        self.order = []
        if self.kw('order'):
            self.i += 1
            if not self.kw('by'):
                self.fail('expected BY after ORDER')
            self.i += 1
            while True:
                k, f = self.take()
                if k != 'word' or f.lower() in ('order', 'by', 'and', 'or', 'not') or f.lower() not in FIELDS:
                    self.fail("cannot order by '%s'" % f)
                desc = self.take()[1].lower() == 'desc' if self.kw('asc', 'desc') else False
                self.order.append((f.lower(), desc))
                if self.peek() != ('op', ','):
                    break
                self.i += 1
        if self.i < len(self.t):
            self.fail("unexpected '%s'" % self.peek()[1])

    def fail(self, why):
        raise ApiError(400, 'Could not parse cql : %s (%s)' % (self.text, why))

    def peek(self):
        return self.t[self.i] if self.i < len(self.t) else (None, None)

    def take(self):
        tok = self.peek()
        if tok[0] is None:
            self.fail('unexpected end')
        self.i += 1
        return tok

    def kw(self, *words):
        k, v = self.peek()
        return k == 'word' and v.lower() in words

    def orx(self):
        e = self.andx()
        while self.kw('or'):
            self.i += 1
            a, b = e, self.andx()
            e = lambda x, a=a, b=b: a(x) or b(x)
        return e

    def andx(self):
        e = self.notx()
        while self.kw('and'):
            self.i += 1
            a, b = e, self.notx()
            e = lambda x, a=a, b=b: a(x) and b(x)
        return e

    def notx(self):
        if self.kw('not'):
            self.i += 1
            e = self.notx()
            return lambda x: not e(x)
        if self.peek() == ('op', '('):
            self.i += 1
            e = self.orx()
            if self.take() != ('op', ')'):
                self.fail("expected ')'")
            return e
        return self.clause()

    def value(self):
        k, v = self.take()
        if k == 'op':
            self.fail("expected a value at '%s'" % v)
        if k == 'word' and self.peek() == ('op', '('):
            self.i += 1
            args = []
            while self.peek() != ('op', ')'):
                a = self.take()
                if a != ('op', ','):
                    args.append(a[1])
            self.i += 1
            if v.lower() != 'now':
                self.fail("unknown function '%s'" % v)
            t = datetime.now(timezone.utc)
            for n, u in re.findall(r'([+-]?\d+)([wdhm])', args[0] if args else ''):
                t += timedelta(**{{'w': 'weeks', 'd': 'days', 'h': 'hours', 'm': 'minutes'}[u]: int(n)})
            return t.strftime('%Y-%m-%d %H:%M')
        return v

    def clause(self):
        k, f = self.take()
        f = f.lower()
        if k != 'word' or f not in FIELDS:
            self.fail("unknown field '%s'" % f)
        neg = self.kw('not')
        if neg:
            self.i += 1
        if self.kw('in'):
            self.i += 1
            if self.take() != ('op', '('):
                self.fail("expected '(' after IN")
            vals = [self.value()]
            while self.peek() == ('op', ','):
                self.i += 1
                vals.append(self.value())
            if self.take() != ('op', ')'):
                self.fail("expected ')'")
            op = 'not in' if neg else 'in'
        else:
            k, op = self.take()
            if neg or k != 'op' or op not in ('=', '!=', '<', '<=', '>', '>=', '~', '!~'):
                self.fail("expected an operator after '%s'" % f)
            vals = [self.value()]
        if f in DATES and op not in ('~', '!~'):
            vals = [date_lit(v) for v in vals]
        text = f + '~' if op in ('~', '!~') else f  # user ~ matches names, not keys
        return lambda x: test(x.get(text, x.get(f)), op, vals, f in DATES)


def key(v):
    v = str(v).lower()
    return v.zfill(20) if v.isdigit() else v


def test(have, op, vals, date):
    if have is None:
        return False
    if op in ('~', '!~'):
        hit = any(str(v).lower() in str(h).lower() for h in have for v in vals)
        return hit if op == '~' else not hit
    norm = (lambda h, v: trunc(h, v)) if date else (lambda h, v: key(h))
    pairs = [(norm(h, v), v if date else key(v)) for h in have for v in vals]
    if op in ('=', 'in', '!=', 'not in'):
        hit = any(a == b for a, b in pairs)
        return hit if op in ('=', 'in') else not hit
    cmp = {'<': lambda a, b: a < b, '<=': lambda a, b: a <= b, '>': lambda a, b: a > b, '>=': lambda a, b: a >= b}[op]
    return any(cmp(a, b) for a, b in pairs)


# ---- data ----
def who(name):
    u = U[name]
    return [name, u['userKey'], u['accountId']]


def plain(s):
    return ' '.join(html.unescape(re.sub('<[^>]+>', ' ', s or '')).split())


def ancestors(c):
    p = c.get('parent') or c.get('container')
    return ancestors(C[p]) + [p] if p else []


def load(path, deployment):
    D.update(json.load(open(path, encoding='utf-8')))
    D['deploymentType'] = deployment or D.get('deploymentType', 'Cloud')
    U.update((u['username'], u) for u in D['users'])
    S.update((s['key'], s) for s in D['spaces'])
    C.update((c['id'], c) for c in D['content'])
    D['labelIds'] = {n: str(1000 + i) for i, n in enumerate(sorted({l for c in D['content'] for l in c.get('labels', [])}))}
    for c in D['content']:
        v, sp = c['versions'], S[c['space']]
        E.append(('content', c, sp['status'] == 'archived', {
            'type': [c['type']], 'id': [c['id']], 'content': [c['id']], 'title': [c['title']],
            'text': [c['title'], plain(c.get('body'))], 'space': [sp['key']], 'space.key': [sp['key']],
            'space.title': [sp['name']], 'space.type': [sp['type']], 'creator': who(v[0]['by']),
            'contributor': [a for x in v for a in who(x['by'])], 'created': [v[0]['when']],
            'lastmodified': [v[-1]['when']], 'label': c.get('labels', []), 'ancestor': ancestors(c),
            'parent': [c['parent']] if c.get('parent') else [], 'container': [c['container']] if c.get('container') else []}))
    for s in D['spaces']:
        mod = max([s['created']] + [c['versions'][-1]['when'] for c in D['content'] if c['space'] == s['key']])
        E.append(('space', s, s['status'] == 'archived', {
            'type': ['space'], 'id': [str(s['id'])], 'space': [s['key']], 'space.key': [s['key']],
            'space.title': [s['name']], 'title': [s['name']], 'space.type': [s['type']], 'label': [],
            'text': [s['name'], s.get('description', '')], 'created': [s['created']], 'lastmodified': [mod]}))
    for u in D['users']:
        mod = [v['when'] for c in D['content'] for v in c['versions'] if v['by'] == u['username']]
        E.append(('user', u, False, {
            'type': ['user'], 'user': who(u['username']) + [u['publicName']],
            'user~': [u['username'], u['publicName'], u['displayName']], 'user.userkey': [u['userKey']],
            'user.accountid': [u['accountId']], 'user.fullname': [u['displayName']], 'title': [u['displayName']],
            'text': [u['displayName'], u['username'], u['email']], 'lastmodified': [max(mod)] if mod else []}))


# ---- JSON shapes ----
def has(ex, name):
    return any(e == name or e.startswith(name + '.') for e in ex)


def sub(ex, name):
    return {e[len(name) + 1:] for e in ex if e.startswith(name + '.')}


def uobj(name, ctx):
    u = U[name]
    return {'type': 'known', 'accountId': u['accountId'], 'accountType': 'atlassian', 'email': u['email'],
            'publicName': u['publicName'], 'displayName': u['displayName'], 'username': name, 'userKey': u['userKey'],
            'status': u.get('status', 'current'),
            'profilePicture': {'path': '/images/icons/profilepics/' + name + '.png', 'width': 48, 'height': 48, 'isDefault': False},
            'operations': [{'operation': 'read', 'targetType': 'user'}],
            '_links': {'self': ctx.base + '/rest/api/user?accountId=' + u['accountId']}}


def sobj(s, sx, ctx):
    o = {'id': s['id'], 'key': s['key'], 'name': s['name'], 'type': s['type'], 'status': s['status']}
    if has(sx, 'icon'):
        o['icon'] = {'path': '/images/logo/default-space-logo.svg', 'width': 48, 'height': 48, 'isDefault': True}
    if has(sx, 'description'):
        o['description'] = {'plain': {'value': s.get('description', ''), 'representation': 'plain'}}
    o['_links'] = {'webui': '/spaces/' + s['key'], 'self': ctx.base + '/rest/api/space/' + s['key']}
    return o


def webui(c):
    if c['type'] == 'attachment':
        return '/pages/viewpageattachments.action?pageId=%s&preview=/%s/%s' % (c['container'], c['id'], c['title'])
    if c['type'] == 'comment':
        return webui(C[c['container']]) + '?focusedCommentId=%s#comment-%s' % (c['id'], c['id'])
    return '/spaces/%s/%s/%s' % (c['space'], 'blog' if c['type'] == 'blogpost' else 'pages', c['id'])


def ver(v, n, ctx):
    x = v[n - 1]
    return {'by': uobj(x['by'], ctx), 'when': x['when'], 'message': x.get('message', ''), 'number': n,
            'minorEdit': x.get('minorEdit', False), 'hidden': False}


def cobj(c, ex, ctx):
    rest, v = '/rest/api/content/' + c['id'], c['versions']
    o = {'id': c['id'], 'type': c['type'], 'status': 'current', 'title': c['title']}
    if c['type'] == 'page':
        o['extensions'] = {'position': c.get('position', 0)}
    elif c['type'] == 'comment':
        o['extensions'] = {'location': 'footer', '_expandable': {'resolution': ''}}
    elif c['type'] == 'attachment':
        o['extensions'] = {'mediaType': c['mediaType'], 'fileSize': len(base64.b64decode(v[-1]['data'])), 'comment': ''}
    if has(ex, 'space'):
        o['space'] = sobj(S[c['space']], sub(ex, 'space'), ctx)
    if has(ex, 'history'):
        hx = sub(ex, 'history')
        h = o['history'] = {'latest': True, 'createdBy': uobj(v[0]['by'], ctx), 'createdDate': v[0]['when']}
        if has(hx, 'lastUpdated'):
            h['lastUpdated'] = ver(v, len(v), ctx)
        if has(hx, 'previousVersion') and len(v) > 1:
            h['previousVersion'] = ver(v, len(v) - 1, ctx)
        if has(hx, 'contributors'):
            names = list(dict.fromkeys(x['by'] for x in v))
            h['contributors'] = {'publishers': {'users': [uobj(n, ctx) for n in names],
                                                'userKeys': [U[n]['userKey'] for n in names]}}
        h['_expandable'] = {k: '' for k in ('lastUpdated', 'previousVersion', 'contributors', 'nextVersion') if k not in h}
    if has(ex, 'ancestors'):
        o['ancestors'] = [cobj(C[a], set(), ctx) for a in ancestors(c)]
    if has(ex, 'children') and has(sub(ex, 'children'), 'page'):
        kids = sorted((k for k in D['content'] if k.get('parent') == c['id']), key=lambda k: k.get('position', 0))
        o['children'] = {'page': paged(kids, {}, ctx, rest + '/child/page', lambda k: cobj(k, sub(sub(ex, 'children'), 'page'), ctx)),
                         '_expandable': {'attachment': rest + '/child/attachment', 'comment': rest + '/child/comment'}}
    if has(ex, 'body'):
        bx, b = sub(ex, 'body'), {}
        for rep in ('storage', 'view'):
            if has(bx, rep):
                b[rep] = {'value': c.get('body', ''), 'representation': rep, 'embeddedContent': [],
                          '_expandable': dict({'content': rest}, **({'webresource': ''} if rep == 'view' else {}))}
        b['_expandable'] = {k: '' for k in ('editor', 'atlas_doc_format', 'view', 'export_view', 'styled_view', 'dynamic',
                                            'storage', 'editor2', 'anonymous_export_view') if k not in b}
        o['body'] = b
    if has(ex, 'metadata') and has(sub(ex, 'metadata'), 'labels'):
        ls = c.get('labels', [])
        o['metadata'] = {'labels': {'results': [{'prefix': 'global', 'name': n, 'id': D['labelIds'][n], 'label': n} for n in ls],
                                    'start': 0, 'limit': 200, 'size': len(ls)}}
    links = {'space': '/rest/api/space/' + c['space'], 'container': '/rest/api/space/' + c['space'],
             'children': rest + '/child', 'descendants': rest + '/descendant', 'history': rest + '/history',
             'restrictions': rest + '/restriction/byOperation'}
    o['_expandable'] = {k: links.get(k, '') for k in ('childTypes', 'container', 'metadata', 'operations', 'schedulePublishDate',
                        'children', 'restrictions', 'history', 'ancestors', 'body', 'version', 'descendants', 'space') if k not in o}
    o['_links'] = {'webui': webui(c), 'editui': '/pages/resumedraft.action?draftId=' + c['id'],
                   'tinyui': '/x/' + c['id'], 'self': ctx.base + rest}
    if c['type'] == 'attachment':
        o['_links']['download'] = '/download/attachments/%s/%s' % (c['container'], c['title'])
    return o


def paged(items, q, ctx, path, fn):
    try:
        start, limit = max(int(q.get('start') or 0), 0), int(q.get('limit') or 25)
    except ValueError:
        raise ApiError(400, 'start and limit must be numbers')
    limit = limit if limit > 0 else 25
    part = items[start:start + limit]
    body = {'results': [fn(x) for x in part], 'start': start, 'limit': limit, 'size': len(part),
            '_links': {'base': ctx.base, 'context': ctx.context, 'self': ctx.base + path}}
    if start + limit < len(items):
        body['_links']['next'] = path + '?' + urlencode(dict(q, start=start + limit, limit=limit))
    return body


# ---- endpoints ----
def getc(cid):
    if cid not in C:
        raise ApiError(404, 'No content found with id: ContentId{id=%s}' % cid)
    return C[cid]


def search(ctx):
    q = ctx.q
    if not q.get('cql'):
        raise ApiError(400, 'CQL query parameter is required')
    p = Cql(q['cql'])
    arch = q.get('includeArchivedSpaces', '').lower() == 'true'
    hits = [e for e in E if (arch or not e[2]) and (p.expr is None or p.expr(e[3]))]
    for f, desc in reversed(p.order):
        have = sorted((e for e in hits if e[3].get(f)), key=lambda e: key(e[3][f][0]), reverse=desc)
        hits = have + [e for e in hits if not e[3].get(f)]
    ex = {x.strip() for x in q.get('expand', '').split(',') if x.strip()}
    none = q.get('excerpt', '').lower() == 'none'

    def result(e):
        kind, o, _, f = e
        mod = f['lastmodified'][0] if f['lastmodified'] else None
        if kind == 'user':
            return {'user': uobj(o['username'], ctx), 'title': o['displayName'], 'excerpt': '',
                    'url': '/people/' + o['accountId'], 'entityType': 'user', 'lastModified': mod}
        if kind == 'space':
            return {'space': sobj(o, sub(ex, 'space'), ctx), 'title': o['name'], 'excerpt': '' if none else o.get('description', ''),
                    'url': '/spaces/' + o['key'], 'entityType': 'space', 'lastModified': mod}
        return {'content': cobj(o, sub(ex, 'content'), ctx), 'title': o['title'],
                'excerpt': '' if none else plain(o.get('body'))[:140], 'url': webui(o),
                'resultGlobalContainer': {'title': S[o['space']]['name'], 'displayUrl': '/spaces/' + o['space']},
                'entityType': 'content', 'lastModified': mod}

    body = paged(hits, q, ctx, ctx.path, result)
    body.update(totalSize=len(hits), cqlQuery=q['cql'])
    return body


def groups(ctx, seg):
    q, gs = ctx.q, D['groups']
    gobj = lambda g: {'type': 'group', 'name': g['name'], 'id': g['id'],
                      '_links': {'self': ctx.base + '/rest/api/group/by-id?id=' + g['id']}}
    if not seg:
        return paged(gs, q, ctx, ctx.path, gobj)
    if seg[-1] == 'member' and len(seg) <= 2:
        name = seg[0] if len(seg) == 2 else q.get('name')
    elif seg in (['by-id'], ['by-name']):
        name = None
    else:
        raise ApiError(404, 'No such resource: ' + ctx.path)
    want = ('id', q.get('id')) if seg == ['by-id'] else ('name', name if name is not None else q.get('name'))
    g = next((g for g in gs if g[want[0]] == want[1]), None)
    if g is None:
        raise ApiError(404, 'Group not found: %s' % want[1])
    if seg[-1] != 'member':
        return gobj(g)
    return paged(g['members'], q, ctx, ctx.path, lambda n: uobj(n, ctx))


def audit(ctx):
    q = ctx.q
    ms = lambda iso: int(datetime.fromisoformat(iso.replace('Z', '+00:00')).timestamp() * 1000)
    try:
        lo, hi = (int(q[k]) if q.get(k) else None for k in ('startDate', 'endDate'))
    except ValueError:
        raise ApiError(400, 'startDate and endDate must be epoch milliseconds')
    s = q.get('searchString', '').lower()
    recs = [r for r in D['audit'] if (lo is None or ms(r['creationDate']) >= lo) and (hi is None or ms(r['creationDate']) <= hi)
            and s in ' '.join([r['summary'], r['description'], r['category'], r['affectedObject']['name'], U[r['author']]['displayName']]).lower()]
    recs.sort(key=lambda r: r['creationDate'], reverse=True)

    def aobj(r):
        u = U[r['author']]
        return {'author': {'type': 'user', 'displayName': u['displayName'], 'operations': None, 'isExternalCollaborator': False,
                           'userKey': u['userKey'], 'username': r['author'], 'accountId': u['accountId']},
                'remoteAddress': r['remoteAddress'], 'creationDate': ms(r['creationDate']), 'summary': r['summary'],
                'description': r['description'], 'category': r['category'], 'sysAdmin': r['sysAdmin'],
                'affectedObject': r['affectedObject']}
    return paged(recs, q, ctx, ctx.path, aobj)


def analytics(ctx, cid, kind):
    getc(cid)
    since = ctx.q.get('fromDate')
    lit = date_lit(since) if since else ''
    evs = [v for v in D['views'] if v['content'] == cid and trunc(v['when'], lit) >= lit]
    if kind == 'views':
        return {'id': int(cid), 'count': len(evs)}
    return {'id': int(cid), 'fromDate': since, 'count': len({v['user'] for v in evs})}


def download(ctx, cid, aid):
    getc(cid)
    a = C.get(aid)
    if not a or a['type'] != 'attachment' or a.get('container') != cid:
        raise ApiError(404, 'No attachment %s found on content %s' % (aid, cid))
    n = ctx.q.get('version')
    if n and not (n.isdigit() and 1 <= int(n) <= len(a['versions'])):
        raise ApiError(404, 'No version %s of attachment %s' % (n, aid))
    return a, base64.b64decode(a['versions'][int(n) - 1 if n else -1]['data'])


class Ctx:
    pass


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def reply(self, code, data, ctype='application/json;charset=UTF-8', headers=()):
        if not isinstance(data, bytes):
            data = json.dumps(data, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        for h in headers:
            self.send_header(*h)
        self.end_headers()
        self.wfile.write(data)

    def signed_in(self):
        a, v = D['auth'], self.headers.get('Authorization', '')
        if v.startswith('Bearer '):
            return v[7:] == a['pat']
        try:
            u, _, p = base64.b64decode(v[6:]).decode('utf-8').partition(':')
        except ValueError:
            return False
        return v.startswith('Basic ') and u == a['user'] and p in (a['password'], a['apiToken'])

    def do_GET(self):
        if signin.route(self):
            return
        url = urlsplit(self.path)
        ctx = Ctx()
        ctx.q = dict(parse_qsl(url.query, keep_blank_values=True))
        m = re.fullmatch(r'(/ex/confluence/([^/]+))?(/wiki)?(/rest/api/(.*?))/?', url.path)
        try:
            if not m:
                raise ApiError(404, 'No such resource: ' + url.path)
            ctx.context, ctx.path = (m.group(1) or '') + (m.group(3) or ''), m.group(4)
            ctx.base = '%s://%s%s' % (getattr(self.server, 'scheme', 'http'), self.headers.get('Host', '127.0.0.1'), ctx.context)
            seg = [unquote(s) for s in m.group(5).split('/')]
            if seg == ['2', 'serverInfo']:
                return self.reply(200, {'baseUrl': ctx.base, 'version': '1000.0.0', 'deploymentType': D['deploymentType'],
                                        'serverTitle': 'Confluence stand-in'})
            if not (signin.gateway_ok(self, m.group(2)) if m.group(1) else self.signed_in() or signin.accepts(self)):
                raise ApiError(401, 'Client must be authenticated to access this resource.')
            n = len(seg)
            if seg[0] == 'search' and seg[1:] in ([], ['user']):
                out = search(ctx)
            elif seg[0] == 'content' and n == 2:
                ex = {x.strip() for x in ctx.q.get('expand', '').split(',') if x.strip()}
                out = cobj(getc(seg[1]), ex, ctx)
                out['_links'].update(base=ctx.base, context=ctx.context, collection='/rest/api/content')
            elif seg[0] == 'content' and seg[2:] == ['child', 'comment']:
                c, ex = getc(seg[1]), {x.strip() for x in ctx.q.get('expand', '').split(',') if x.strip()}
                kids = [k for k in D['content'] if k['type'] == 'comment' and k.get('container') == c['id']
                        and (ctx.q.get('depth') == 'all' or not k.get('parentComment'))]
                out = paged(kids, ctx.q, ctx, ctx.path, lambda k: cobj(k, ex, ctx))
            elif seg[0] == 'content' and n == 6 and seg[2:4] == ['child', 'attachment'] and seg[5] == 'download':
                a, data = download(ctx, seg[1], seg[4])
                return self.reply(200, data, a['mediaType'], [('Content-Disposition', 'attachment; filename="%s"' % a['title'])])
            elif seg[0] == 'group':
                out = groups(ctx, seg[1:])
            elif seg == ['audit']:
                out = audit(ctx)
            elif seg[:2] == ['analytics', 'content'] and n == 4 and seg[3] in ('viewers', 'views'):
                out = analytics(ctx, seg[2], seg[3])
            else:
                raise ApiError(404, 'No such resource: ' + url.path)
            self.reply(200, out)
        except ApiError as e:
            self.reply(e.code, {'statusCode': e.code, 'message': str(e)})

    def do_POST(self):
        if not signin.route(self):
            self.reply(404, {'statusCode': 404, 'message': 'No such resource: ' + urlsplit(self.path).path})


def main():
    ap = argparse.ArgumentParser(description='Confluence REST API stand-in')
    ap.add_argument('--port', type=int, default=8090)
    ap.add_argument('--data', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'confluence_data.json'))
    ap.add_argument('--deployment', choices=('Cloud', 'Server'), help='deploymentType the serverInfo probe reports')
    ap.add_argument('--tls-port', type=int, help='also serve HTTPS here (443 for auth.atlassian.com, api.atlassian.com)')
    ap.add_argument('--tls-dir', help='folder for the certificate, trust store and hosts file (default: a new temp folder)')
    a = ap.parse_args()
    load(a.data, a.deployment)
    server = ThreadingHTTPServer(('127.0.0.1', a.port), Handler)
    signin.SITE = 'http://127.0.0.1:%d' % server.server_address[1]
    tls = a.tls_port is not None and signin.tls(a.tls_port, a.tls_dir, Handler)
    print('listening on %d' % server.server_address[1], flush=True)
    if tls:
        print('tls on %d, files in %s' % tls, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
