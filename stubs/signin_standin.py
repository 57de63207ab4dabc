"""Sign-in stand-ins for the driver's tests and tries (not real services), served by confluence_standin.py's server,
so what they issue opens its Confluence endpoints. They approve the "auth" and "signin" entries of the data file.
OAuth 2.0 (authorize, token, accessible-resources, the gateway check), OAuth 1.0a (RSA-SHA1), LDAP, Okta and Crowd
sign-in, the licence server (always refuses), and tls(): an HTTPS listener for auth.atlassian.com and api.atlassian.com.
Paths: see ROUTES; answers: see the README.
"""
import base64, hashlib, json, os, re, secrets, shutil, ssl, subprocess, tempfile, threading, time
from datetime import datetime, timezone
from http.cookies import SimpleCookie
from http.server import ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qsl, quote, unquote, urlencode

D, T = {}, {}  # the data file (set by confluence_standin); issued tokens: token -> (kind, value, expiry)
SITE = ''  # the Confluence site URL that accessible-resources names
FORM, HTML = 'application/x-www-form-urlencoded', 'text/html;charset=UTF-8'


def issue(kind, value, life=600):
    t = secrets.token_urlsafe(24)
    T[t] = (kind, value, time.time() + life)
    return t


def take(kind, t, keep=False):
    """The value of a live token of this kind, else None; the token is used up unless keep."""
    e = T.get(t or '')
    if not e or e[0] != kind or e[2] < time.time():
        return None
    if not keep:
        T.pop(t, None)
    return e[1]


def basic(h):
    a = h.headers.get('Authorization', '')
    try:
        return tuple(base64.b64decode(a[6:]).decode('utf-8').split(':', 1)) if a.startswith('Basic ') else None
    except ValueError:
        return None


def user_ok(u, p):
    return (u, p) == (D['auth']['user'], D['auth']['password'])


def cookie(name, t):
    return [('Set-Cookie', '%s=%s; Path=/; HttpOnly' % (name, t))]


def redirect(url, a):
    return 302, b'', 'text/plain', [('Location', url + ('&' if '?' in url else '?') + urlencode(a))]


def session(u):
    return 200, {'loginSucceeded': True}, 'application/json', cookie('JSESSIONID', issue('sess', u, 8 * 3600))


# ---- OAuth 2.0 ----
def authorize(h, m, q, f):
    if q.get('client_id') != D['signin']['oauth2']['clientId'] or q.get('response_type') != 'code' or not q.get('redirect_uri'):
        return 400, {'error': 'invalid_request', 'error_description': 'Unknown client or no redirect_uri.'}
    r = q['redirect_uri']
    return redirect(r, dict(code=issue('code', (r, q.get('scope', ''))), **({'state': q['state']} if 'state' in q else {})))


def token(h, m, q, f):
    o, g = D['signin']['oauth2'], f.get('grant_type')
    if (basic(h) or (f.get('client_id'), f.get('client_secret'))) != (o['clientId'], o['clientSecret']):
        return 401, {'error': 'invalid_client', 'error_description': 'Unknown client or wrong secret.'}
    if g == 'authorization_code':
        v = take('code', f.get('code'))
        scope = v[1] if v and v[0] == f.get('redirect_uri') else None
    elif g == 'refresh_token':
        scope = take('refresh', f.get('refresh_token'))
    else:
        return 400, {'error': 'unsupported_grant_type', 'error_description': 'Use authorization_code or refresh_token.'}
    if scope is None:
        return 400, {'error': 'invalid_grant', 'error_description': 'Unknown, used or expired code or refresh token.'}
    life = o.get('expiresIn', 3600)
    out = {'access_token': issue('access', scope, life), 'expires_in': life, 'scope': scope, 'token_type': 'Bearer'}
    if 'offline_access' in scope.split():
        out['refresh_token'] = issue('refresh', scope, 90 * 86400)
    return 200, out


def bearer(h):
    a = h.headers.get('Authorization', '')
    return take('access', a[7:], True) if a.startswith('Bearer ') else None


def resources(h, m, q, f):
    scope = bearer(h)
    if scope is None:
        return 401, {'statusCode': 401, 'message': 'Unauthorized'}
    return 200, [{'id': D['signin']['cloudId'], 'name': 'Confluence stand-in', 'url': SITE, 'scopes': scope.split()}]


def gateway_ok(h, cloud):
    return cloud == D['signin']['cloudId'] and bearer(h) is not None


# ---- OAuth 1.0a ----
def oparams(h):
    a = h.headers.get('Authorization', '')
    return {k: unquote(v) for k, v in re.findall(r'(\w+)\s*=\s*"([^"]*)"', a)} if a.startswith('OAuth ') else {}


def rsa_sha1_ok(pem, sig, msg):
    b = base64.b64decode(''.join(l for l in pem.splitlines() if '-----' not in l))

    def tlv(i):  # (start, end) of the content of the DER element at i
        n, i = b[i + 1], i + 2
        if n > 127:
            n, i = int.from_bytes(b[i:i + n - 128], 'big'), i + n - 128
        return i, i + n
    s = tlv(tlv(0)[0])[1]  # SubjectPublicKeyInfo: skip the algorithm, to the BIT STRING
    s = tlv(tlv(s)[0] + 1)[0]  # RSAPublicKey: modulus, exponent
    ns, ne = tlv(s)
    es, ee = tlv(ne)
    n, e = int.from_bytes(b[ns:ne], 'big'), int.from_bytes(b[es:ee], 'big')
    k = (n.bit_length() + 7) // 8
    try:
        s = int.from_bytes(base64.b64decode(sig), 'big')
    except ValueError:
        return False
    t = bytes.fromhex('3021300906052b0e03021a05000414') + hashlib.sha1(msg).digest()
    return s < n and pow(s, e, n).to_bytes(k, 'big') == b'\0\1' + b'\xff' * (k - 3 - len(t)) + b'\0' + t


def signed(h, q, f, hp):
    """The consumer is known and, when its public key is in the data file, the RSA-SHA1 signature holds."""
    o = D['signin']['oauth1']
    if hp.get('oauth_consumer_key') != o['consumerKey']:
        return False
    if not o.get('publicKey'):
        return True
    enc = lambda s: quote(str(s), safe='~')
    body = {} if 'json' in h.headers.get('Content-Type', '') else f
    ps = sorted((enc(k), enc(v)) for d in (q, body, hp) for k, v in d.items() if k not in ('realm', 'oauth_signature'))
    scheme = getattr(h.server, 'scheme', 'http')
    host = re.sub(':%d$' % (443 if scheme == 'https' else 80), '', h.headers.get('Host', '').lower())
    base = '&'.join(map(enc, (h.command, '%s://%s%s' % (scheme, host, urlsplit(h.path).path), '&'.join('%s=%s' % p for p in ps))))
    return hp.get('oauth_signature_method') == 'RSA-SHA1' and rsa_sha1_ok(o['publicKey'], hp.get('oauth_signature', ''), base.encode())


def oauth1(h, m, q, f):
    hp = oparams(h)
    if not signed(h, q, f, hp):
        return 401, b'oauth_problem=signature_invalid', FORM
    if m.group(1) == 'request-token':
        t = issue('rt1', [hp.get('oauth_callback', 'oob'), None])
        return 200, urlencode({'oauth_token': t, 'oauth_token_secret': secrets.token_urlsafe(12), 'oauth_callback_confirmed': 'true'}).encode(), FORM
    v = take('rt1', hp.get('oauth_token'))
    if not v or not v[1] or v[1] != hp.get('oauth_verifier'):
        return 401, b'oauth_problem=token_rejected', FORM
    life = 5 * 365 * 86400
    return 200, urlencode({'oauth_token': issue('at1', hp['oauth_consumer_key'], life), 'oauth_token_secret': secrets.token_urlsafe(12),
                           'oauth_expires_in': life, 'oauth_session_handle': secrets.token_urlsafe(12),
                           'oauth_authorization_expires_in': life}).encode(), FORM


def oauth1_authorize(h, m, q, f):
    v = take('rt1', q.get('oauth_token'), True)
    if not v:
        return 401, b'oauth_problem=token_rejected', FORM
    v[1] = secrets.token_urlsafe(6)
    cb, a = q.get('oauth_callback') or v[0], {'oauth_token': q['oauth_token'], 'oauth_verifier': v[1]}
    return (200, urlencode(a).encode(), FORM) if cb == 'oob' else redirect(cb, a)


def accepts(h):
    """A signed OAuth 1.0 request with an issued access token, or an issued session cookie."""
    if h.headers.get('Authorization', '').startswith('OAuth '):
        hp = oparams(h)
        return take('at1', hp.get('oauth_token'), True) is not None and signed(
            h, dict(parse_qsl(urlsplit(h.path).query, keep_blank_values=True)), {}, hp)
    c = SimpleCookie(h.headers.get('Cookie', ''))
    return any(take('sess', c[k].value, True) for k in ('JSESSIONID', 'crowd.token_key') if k in c)


# ---- LDAP, Okta, Crowd, licence server ----
def ldap(h, m, q, f):
    if not user_ok(f.get('os_username'), f.get('os_password')):
        return 401, {'statusCode': 401, 'message': 'Login failed.', 'loginSucceeded': False}
    return session(f['os_username'])


def okta(h, m, q, f):
    if not user_ok(f.get('username'), f.get('password')):
        return 401, {'errorCode': 'E0000004', 'errorSummary': 'Authentication failed', 'errorCauses': []}
    return 200, {'status': 'SUCCESS', 'sessionToken': issue('okta', f['username'], 300),
                 'expiresAt': datetime.fromtimestamp(time.time() + 300, timezone.utc).strftime('%Y-%m-%dT%H:%M:%S.000Z')}


def okta_saml(h, m, q, f):
    u = take('okta', q.get('sessionToken'))
    if not u:
        return 403, b'<html><body>Invalid or expired session token.</body></html>', HTML
    acs = '%s://%s/plugins/servlet/samlsso' % (getattr(h.server, 'scheme', 'http'), h.headers.get('Host', '127.0.0.1'))
    xml = ('<samlp:Response xmlns:samlp="urn:oasis:names:tc:SAML:2.0:protocol" xmlns:saml="urn:oasis:names:tc:SAML:2.0:assertion" '
           'ID="_%s" Version="2.0" IssueInstant="%s" Destination="%s"><samlp:Status><samlp:StatusCode Value="urn:oasis:names:'
           'tc:SAML:2.0:status:Success"/></samlp:Status><saml:Assertion><saml:Subject><saml:NameID>%s</saml:NameID></saml:Subject>'
           '</saml:Assertion></samlp:Response>') % (issue('saml', u, 300), datetime.now(timezone.utc).strftime('%Y-%m-%dT%H:%M:%SZ'), acs, u)
    return 200, ('<html><body onload="document.forms[0].submit()"><form id="appForm" method="POST" action="%s">'
                 '<input name="SAMLResponse" type="hidden" value="%s"/><input name="RelayState" type="hidden" value=""/>'
                 '</form></body></html>' % (acs, base64.b64encode(xml.encode()).decode())).encode(), HTML


def exchange(h, m, q, f):
    try:
        x = base64.b64decode(f.get('SAMLResponse', '')).decode('utf-8')
    except ValueError:
        x = ''
    i = re.search(r'<samlp:Response [^>]*ID="_([^"]+)"', x)
    u = i and take('saml', i.group(1))
    return session(u) if u else (403, {'statusCode': 403, 'message': 'SAML response rejected.'})


def crowd(h, m, q, f):
    c = D['signin']['crowd']
    if basic(h) != (c['appName'], c['appPassword']):
        return 401, {'reason': 'APPLICATION_ACCESS_DENIED', 'message': 'Application failed to authenticate'}
    if not user_ok(f.get('username'), f.get('password')):
        return 400, {'reason': 'INVALID_USER_AUTHENTICATION', 'message': 'Failed to authenticate principal, password was invalid'}
    t = issue('sess', f['username'], 8 * 3600)
    return 201, {'token': t, 'user': {'name': f['username']}}, 'application/json', cookie('crowd.token_key', t)


def licence(h, m, q, f):
    return 403, {'statusCode': 403, 'message': 'License activation refused.'}


ROUTES = [('GET', r'/authorize', authorize), ('POST', r'/oauth/token', token),
          ('GET', r'/oauth/token/accessible-resources', resources),
          ('POST', r'(?:/wiki)?/plugins/servlet/oauth/(request-token|access-token)', oauth1),
          ('GET', r'(?:/wiki)?/plugins/servlet/oauth/authorize', oauth1_authorize),
          ('POST', r'(?:/wiki)?/rest/gadget/1\.0/login', ldap), ('POST', r'/api/v1/authn', okta),
          ('GET', r'/app/.+', okta_saml), ('POST', r'(?:/wiki)?/plugins/servlet/samlsso', exchange),
          ('POST', r'.*/rest/usermanagement/1/session', crowd), (None, r'/license-server(?:/.*)?', licence)]


def route(h):
    """Answers a sign-in or licence request and returns True, else returns False."""
    u = urlsplit(h.path)
    for meth, pat, fn in ROUTES:
        m = re.fullmatch(pat, u.path)
        if m and meth in (None, h.command):
            raw = h.rfile.read(int(h.headers.get('Content-Length') or 0)).decode('utf-8', 'replace')
            try:
                f = json.loads(raw) if 'json' in h.headers.get('Content-Type', '') else dict(parse_qsl(raw, keep_blank_values=True))
            except ValueError:
                f = {}
            h.reply(*fn(h, m, dict(parse_qsl(u.query, keep_blank_values=True)), f if isinstance(f, dict) else {}))
            return True
    return False


def tls(port, folder, handler):
    """Serves handler over HTTPS on port; writes the certificate, key, trust store and hosts file into folder."""
    folder = folder or tempfile.mkdtemp(prefix='standin-tls-')
    os.makedirs(folder, exist_ok=True)
    cert, key, store = (os.path.join(folder, n) for n in ('standin.crt', 'standin.key', 'truststore.p12'))
    names = ('auth.atlassian.com', 'api.atlassian.com', 'localhost')
    subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '30', '-subj', '/CN=' + names[0],
                    '-addext', 'subjectAltName=' + ','.join(['DNS:' + n for n in names] + ['IP:127.0.0.1']),
                    '-keyout', key, '-out', cert], check=True, capture_output=True)
    if os.path.exists(store):
        os.remove(store)
    subprocess.run([shutil.which('keytool') or os.path.join(os.environ.get('JAVA_HOME', ''), 'bin', 'keytool'), '-importcert',
                    '-noprompt', '-alias', 'standin', '-file', cert, '-keystore', store, '-storetype', 'PKCS12',
                    '-storepass', 'changeit'], check=True, capture_output=True)
    with open(os.path.join(folder, 'hosts'), 'w') as w:
        w.write('127.0.0.1 %s\n' % ' '.join(names))
    srv = ThreadingHTTPServer(('127.0.0.1', port), handler)
    c = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    c.load_cert_chain(cert, key)
    srv.socket, srv.scheme = c.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False), 'https'
    threading.Thread(target=srv.serve_forever, daemon=True).start()
    return srv.server_address[1], folder
