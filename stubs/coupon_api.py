# Stand-in for the game's coupon API server (the real one can't be had): answers POST /characters
# and POST /inputCoupon the way app/network/CouponApi.kt expects, from the sample data in
# stubs/coupon_api.json. Standard library only; state (coupons already granted) is kept in memory.
# Start: python3 stubs/coupon_api.py [port]   (default 8321, binds 127.0.0.1)
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "coupon_api.json"), encoding="utf-8") as f:
    DATA = json.load(f)

# (gameId, account, coupon) already granted
used = set()


def characters(body):
    game = DATA.get(body.get("gameId"))
    if not isinstance(game, dict):
        return {"status": -200, "statusText": "지원하지 않는 게임입니다.", "data": []}
    chars = game["characters"].get(str(body.get("pid", "")).strip())
    if chars is None:
        return {"status": -100, "statusText": "존재하지 않는 회원번호입니다. 회원번호를 확인해 주세요.", "data": []}
    return {"status": 200, "statusText": "캐릭터 조회에 성공했습니다.", "data": chars}


def input_coupon(body):
    game_id = body.get("gameId")
    game = DATA.get(game_id)
    coupon = str(body.get("coupon", "")).strip()
    results = []
    for entry in body.get("accountList") or []:
        account = str(entry.get("account", "")).strip()
        if not isinstance(game, dict):
            line = (-4, "지원하지 않는 게임입니다.", "INVALID_GAME")
        elif account not in game["characters"]:
            line = (-3, "존재하지 않는 회원번호입니다.", "INVALID_ACCOUNT")
        elif coupon not in game["coupons"]:
            line = (-1, "유효하지 않은 쿠폰입니다.", "INVALID_COUPON")
        elif (game_id, account, coupon) in used:
            line = (-2, "이미 사용한 쿠폰입니다.", "ALREADY_USED")
        else:
            used.add((game_id, account, coupon))
            line = (1, "쿠폰이 지급되었습니다. 게임 내 우편함을 확인해 주세요.", "SUCCESS")
        results.append({"responseCode": line[0], "message": line[1], "account": entry.get("account", ""),
                        "gameResponseCode": line[2]})
    if not isinstance(game, dict):
        return {"status": -200, "statusText": "지원하지 않는 게임입니다.", "data": results}
    return {"status": 200, "statusText": "쿠폰 입력을 처리했습니다.", "data": results}


ROUTES = {"/characters": characters, "/inputCoupon": input_coupon}


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, obj):
        payload = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def not_found(self):
        self.answer(404, {"status": -404, "statusText": "요청한 주소를 찾을 수 없습니다.", "data": []})

    do_GET = do_PUT = do_DELETE = do_PATCH = not_found

    def do_POST(self):
        route = ROUTES.get(urlsplit(self.path).path)
        if route is None:
            return self.not_found()
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
            if not isinstance(body, dict):
                raise ValueError("body is not a JSON object")
        except ValueError:
            return self.answer(400, {"status": -400, "statusText": "잘못된 요청입니다.", "data": []})
        self.answer(200, route(body))


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8321
    server = HTTPServer(("127.0.0.1", port), Handler)
    print(f"coupon API stand-in listening on http://127.0.0.1:{port}/", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
