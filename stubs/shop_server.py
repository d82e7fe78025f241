# Stand-in for the shop's API server: serves the app's form-POST JSON API
# (POST /index.php/api, method=<name>) computed from shop_data.json.
# Usage: python3 stubs/shop_server.py [--port N] [--data FILE]
# Binds 127.0.0.1 only; port 0 (default) picks a free port. Prints "PORT <n>" once listening.
import argparse
import html
import json
import math
import os
import secrets
import signal
import sys
import threading
from http.cookies import SimpleCookie
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
IMAGES = os.path.join(HERE, 'images')
DATA = {}
SESSIONS = {}  # SESSID -> member_id
LOCK = threading.Lock()


class Fail(Exception):
    """Raised by a method to answer {"rsp":"fail","res":msg}."""


def member_by_id(mid):
    return next((m for m in DATA['members'] if m['member_id'] == mid), None)


def goods_by_name(keyword):
    return [g for g in DATA['goods'] if keyword in g['name']]


def page_of(rows, p, size=5):
    """Page n_page (1-based) of rows and its length: page_nums, else size (the goods and
    customer lists send no page_nums)."""
    try:
        n, per = int(p.get('n_page') or 1), int(p.get('page_nums') or size)
    except ValueError:
        raise Fail('参数错误')
    if n < 1 or per < 1:
        raise Fail('参数错误')
    return rows[(n - 1) * per:n * per], per


class Handler(BaseHTTPRequestHandler):
    server_version = 'ShopStub/1.0'

    # --- helpers -------------------------------------------------------
    def abs_url(self, path):
        if not path or path.startswith(('http://', 'https://')):
            return path
        host = self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_port
        return 'http://%s%s' % (host, path)

    def session_member(self):
        cookie = SimpleCookie()
        try:
            cookie.load(self.headers.get('Cookie', ''))
        except Exception:
            return None
        sid = cookie.get('SESSID')
        with LOCK:
            return SESSIONS.get(sid.value) if sid else None

    def need_login(self):
        mid = self.session_member()
        if not mid:
            raise Fail('请先登录')
        return mid

    def send(self, code, body, ctype, headers=()):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        for k, v in headers:
            self.send_header(k, v)
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    # --- HTTP verbs ----------------------------------------------------
    def do_GET(self):
        path = urlsplit(self.path).path
        if path.startswith('/images/'):
            name = os.path.basename(path)
            file = os.path.join(IMAGES, name)
            if name.endswith('.png') and os.path.isfile(file):
                with open(file, 'rb') as f:
                    return self.send(200, f.read(), 'image/png')
            return self.send(404, b'not found', 'text/plain')
        page = ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>微店</title></head>'
                '<body><h1>微店</h1><p>%s</p></body></html>' % html.escape(path))
        self.send(200, page.encode('utf-8'), 'text/html;charset=utf-8')

    do_HEAD = do_GET

    def do_POST(self):
        url = urlsplit(self.path)
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length).decode('utf-8', 'replace')
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        params.update({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})
        extra = []
        if url.path.rstrip('/') != '/index.php/api':
            code, answer = 404, {'rsp': 'fail', 'res': '接口地址错误'}
        else:
            code = 200
            func = METHODS.get(params.get('method', ''))
            try:
                if not func:
                    raise Fail('未知的接口方法: %s' % params.get('method', ''))
                answer = {'rsp': 'succ', 'data': func(self, params, extra)}
            except Fail as e:
                answer = {'rsp': 'fail', 'res': str(e)}
        self.send(code, json.dumps(answer, ensure_ascii=False).encode('utf-8'),
                  'application/json;charset=utf-8', extra)

    # --- API methods (self, params, extra_headers) -> data -------------
    def get_version(self, p, extra):
        v = DATA.get('version')  # a data file with no version answers data null
        return v and dict(v, down=self.abs_url(v['down']))

    def post_login(self, p, extra):
        m = next((m for m in DATA['members'] if m['uname'] == p.get('uname')), None)
        if not m or m['password'] != p.get('password'):
            raise Fail('用户名或密码错误')
        if m['member_id']:  # an empty member_id gets no session (the app treats it as failure)
            sid = secrets.token_hex(16)
            with LOCK:
                SESSIONS[sid] = m['member_id']
            extra.append(('Set-Cookie', 'SESSID=%s; path=/' % sid))
        with LOCK:
            count = len(m['shelf'])
        return {'member_id': m['member_id'], 'uname': m['uname'], 'avatar': self.abs_url(m['avatar']),
                'share_title': m['share_title'], 'share_content': m['share_content'], 'goods_count': count}

    def shelf_status(self, gid):
        """1 when the goods is on the session member's shelf, as the shelf call's answer names it."""
        mid = self.session_member()
        with LOCK:
            return int(bool(mid) and gid in member_by_id(mid)['shelf'])

    def special_get_all(self, p, extra):
        return [{'goods_id': g['goods_id'], 'status': self.shelf_status(g['goods_id']), 'detail': {
            'name': g['name'], 'price': g['price'], 'fx_1_price': g['fx_1_price'], 'store': g['store'],
            'buy_count': g['buy_count'], 'fav_num': g['fav_num'], 'images': {'big_url': self.abs_url(g['img'])},
            'spec': [{'spec_name': s} for s in g['spec']], 'brief': g['brief']}}
            for g in page_of(goods_by_name(p.get('value', '')), p)[0]]

    def goods_list(self, p, extra):
        return {'items': {'item': [{
            'goods_id': g['goods_id'], 'status': self.shelf_status(g['goods_id']), 'title': g['name'], 'price': g['price'], 'fx_1_price': g['fx_1_price'],
            'store': g['store'], 'buy_count': g['buy_count'], 'default_img_url': self.abs_url(g['img'])}
            for g in page_of(goods_by_name(p.get('search_keyword', '')), p)[0]]}}

    def shelf(self, p, extra):
        mid = self.need_login()
        gid, status = p.get('goods_id', ''), p.get('status', '')
        if not any(g['goods_id'] == gid for g in DATA['goods']):
            raise Fail('商品不存在')
        if status not in ('0', '1'):
            raise Fail('参数错误')
        with LOCK:
            lst = member_by_id(mid)['shelf']
            if status == '1' and gid not in lst:
                lst.append(gid)
            elif status == '0' and gid in lst:
                lst.remove(gid)
            return {'goods_id': gid, 'status': int(status), 'goods_count': len(lst)}

    def comments_of(self, kind):
        return sorted((c for c in DATA['comments'] if c['type'] == kind), key=lambda c: -c['time'])

    def msg_box(self, p, extra):
        out = {}
        for kind, box in DATA['boxes'].items():
            rows = self.comments_of(kind)
            out[kind] = {'title': box['title'], 'img': self.abs_url(box['img']),
                         'nored': sum(1 for c in rows if not c['read']),
                         'comment': [{'comment': c['comment'], 'time': str(c['time'])} for c in rows[:1]]}
        return out

    def get_comment(self, p, extra):
        kind = p.get('type', '')
        if kind not in DATA['boxes']:
            raise Fail('消息类型错误')
        rows = self.comments_of(kind)
        page, per = page_of(rows, p, 10)
        out = []
        for c in page:
            r = {'title': c['title'], 'comment': c['comment'], 'time': str(c['time'])}
            if kind == 'act':
                r.update(ad_img=self.abs_url(c['ad_img']), ad_url=self.abs_url(c['ad_url']))
            elif kind == 'order':
                r.update(order_id=c['order_id'], goods_name=c['goods_name'], goods_img=self.abs_url(c['goods_img']))
            elif kind == 'msg':
                items = sorted(c['items'], key=lambda i: -i['time'])
                r.update(author=c['author'], items=[dict(i, time=str(i['time'])) for i in items])
            out.append(r)
        return {'data': out, 'page': math.ceil(len(rows) / per)}

    def member_custom(self, p, extra):
        mid = self.need_login()
        return [dict(c, avatar=self.abs_url(c['avatar'])) for c in page_of(
            [c for c in DATA['customers'] if c['parent_id'] == mid], p)[0]]

    def member_param(self, p):
        self.need_login()
        if not p.get('member_id'):
            raise Fail('缺少参数member_id')
        return p['member_id']

    def receiver(self, p, extra):
        return DATA['receivers'].get(self.member_param(p), [])

    def members_lv(self, p, extra):
        return DATA['partners'].get(self.member_param(p), [])

    def custom_orders(self, p, extra):
        mid = self.member_param(p)
        return [{'order_id': o['order_id'], 'total_amount': o['total_amount'],
                 'createtime': str(o['createtime']), 'status': o['status']}
                for o in DATA['orders'] if o['member_id'] == mid]

    def balance_list(self, p, extra):
        mid, pid = self.member_param(p), p.get('partner_id', '')
        return [{'title': b['title'], 'money': b['money'], 'time': str(b['time'])}
                for b in DATA['balances'] if b['member_id'] == mid and b['partner_id'] == pid]


METHODS = {
    'mobileapi.info.get_version': Handler.get_version,
    'mobileapi.passport.post_login': Handler.post_login,
    'microshop.special.get_all': Handler.special_get_all,
    'mobileapi.goods.get_all_list': Handler.goods_list,
    'mobileapi.goods.shelf': Handler.shelf,
    'mobileapi.comment.msg_box': Handler.msg_box,
    'mobileapi.comment.getComment': Handler.get_comment,
    'mobileapi.member.get_member_custom': Handler.member_custom,
    'mobileapi.member.receiver': Handler.receiver,
    'mobileapi.member.my_members_lv': Handler.members_lv,
    'mobileapi.member.custom_orders': Handler.custom_orders,
    'mobileapi.member.balance_list': Handler.balance_list,
}


def main():
    ap = argparse.ArgumentParser(description='Stub shop API server')
    ap.add_argument('--port', type=int, default=0)
    ap.add_argument('--data', default=os.path.join(HERE, 'shop_data.json'))
    args = ap.parse_args()
    with open(args.data, encoding='utf-8') as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    server.daemon_threads = True
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    print('PORT %d' % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == '__main__':
    main()
