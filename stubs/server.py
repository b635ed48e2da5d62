#!/usr/bin/env python3
"""Stand-in for the news sites and the feed API the app calls (every host name in stubs/hosts).

Answers on 127.0.0.1:80 (http) and :443 (https, with the certificate in the folder given as the
first argument) from data.json, each answer computed from the request:
  GET  /wp-json/wp/v2/posts   WordPress-style posts: categories, per_page, page, search
  POST /routes/mn/categories/, /routes/mn/telugu/categories/   the drawer's categories
  POST /routes/mn/playlist/   playlists, keys "0".."n-1" plus "status"
  POST /routes/mn/videos/     videos of the posted playlist_id, paged by the posted page_token
  GET  /images/NAME.png       the placeholder images the data names
"""
import json
import os
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
TELUGU_HOSTS = ('regional.portal.example', 'telugu.newsportal.example')


def posts_page(host, query):
    """Filters, searches and pages the posts as WordPress does; None for a page past the last."""
    posts = DATA['telugu_posts' if host in TELUGU_HOSTS else 'english_posts']
    categories = {int(c) for c in query.get('categories', [''])[0].split(',') if c.strip().isdigit()}
    if categories:
        posts = [p for p in posts if categories & set(p['categories'])]
    term = query.get('search', [''])[0].strip().lower()
    if term:
        posts = [p for p in posts if term in p['title']['rendered'].lower()
                 or term in p['content']['rendered'].lower()]
    per_page = int(query.get('per_page', ['10'])[0])
    page = int(query.get('page', ['1'])[0])
    if page < 1 or (posts and (page - 1) * per_page >= len(posts)):
        return None
    return posts[(page - 1) * per_page:page * per_page]


def videos_page(body):
    """The posted playlist's videos from the posted page token on; the token names the next page."""
    videos = DATA['videos']
    if body.get('playlist_id'):
        videos = [v for v in videos if v['playlist_id'] == body['playlist_id']]
    token = str(body.get('page_token', ''))
    start = int(token) if token.isdigit() else 0
    size = DATA['videos_per_page']
    answer = {str(i): {k: v[k] for k in ('vid', 'title', 'thumbnail')}
              for i, v in enumerate(videos[start:start + size])}
    answer['page_token'] = str(start + size)
    return answer


class Handler(BaseHTTPRequestHandler):

    def send(self, status, body, content_type='application/json; charset=UTF-8'):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        host = (self.headers.get('Host') or '').split(':')[0]
        if url.path.rstrip('/') == '/wp-json/wp/v2/posts':
            page = posts_page(host, parse_qs(url.query))
            if page is None:
                self.send(400, {'code': 'rest_post_invalid_page_number',
                                'message': 'The page number requested is larger than the number of pages available.',
                                'data': {'status': 400}})
            else:
                self.send(200, page)
        elif url.path.startswith('/images/') and url.path.endswith('.png'):
            path = os.path.join(HERE, 'images', os.path.basename(url.path))
            if os.path.isfile(path):
                with open(path, 'rb') as f:
                    self.send(200, f.read(), 'image/png')
            else:
                self.send(404, {'code': 'not_found'})
        else:
            self.send(404, {'code': 'not_found'})

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        raw = self.rfile.read(length) if length else b''
        try:
            body = json.loads(raw or b'{}')
        except ValueError:
            body = {}
        path = urlsplit(self.path).path
        if path == '/routes/mn/categories/':
            self.send(200, DATA['english_categories'])
        elif path == '/routes/mn/telugu/categories/':
            self.send(200, DATA['telugu_categories'])
        elif path == '/routes/mn/playlist/':
            answer = {str(i): p for i, p in enumerate(DATA['playlists'])}
            answer['status'] = 'ok'
            self.send(200, answer)
        elif path == '/routes/mn/videos/':
            self.send(200, videos_page(body))
        else:
            self.send(404, {'code': 'not_found'})

    def log_message(self, fmt, *args):
        if os.environ.get('STUB_LOG'):
            super().log_message(fmt, *args)


def main():
    cert_dir = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, '.cert')
    plain = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    secure = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(cert_dir, 'cert.pem'), os.path.join(cert_dir, 'key.pem'))
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    plain.serve_forever()


if __name__ == '__main__':
    main()
