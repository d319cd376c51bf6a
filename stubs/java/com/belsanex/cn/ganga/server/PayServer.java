package com.belsanex.cn.ganga.server;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * Stand-in for the framework's payment server (a billing service), on this machine at ComReq's
 * setting. It holds one player's game-coin balance, 0 until setBalance, and answers request 217
 * with 218 (state, balance) and 183 with 184 (state, balance, order number): a payment whose
 * coins, price × coinRate / 100, the balance covers gets state 0 and is taken off it, else state 1.
 */
public final class PayServer {
	private final HttpServer server;
	private long balance = 0;
	private int orders = 0;

	public PayServer() throws IOException {
		URL url = new URL(ComReq.SERVER_URL);
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext(url.getPath(), this::answer);
		server.start();
	}

	public synchronized void setBalance(long coins) {
		balance = coins;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		IPR request = new IPR(exchange.getRequestBody().readAllBytes());
		long cmd = request.readU32();
		IPW reply = new IPW();
		synchronized (this) {
			if (cmd == 217) {
				reply.writeI32(218);
				reply.writeU8(0);
				reply.writeI32((int) balance);
			} else if (cmd == 183) {
				long coins = coinsOf(request);
				boolean covered = balance >= coins;
				if (covered) {
					balance -= coins;
				}
				reply.writeI32(184);
				reply.writeU8(covered ? 0 : 1);
				reply.writeI32((int) balance);
				reply.writeUTF8WithLength("GC" + System.currentTimeMillis() + "-" + (++orders), 2);
			}
		}
		byte[] body = reply.toByteArray();
		exchange.sendResponseHeaders(body.length > 0 ? 200 : 400, body.length > 0 ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Reads a payment request up to its coin rate and price, and gives the coins it costs. */
	private static long coinsOf(IPR request) {
		request.readUTF8AsStringWithLength(2); // open id
		request.readUTF8AsStringWithLength(2); // access token
		String field = request.readUTF8AsStringWithLength(2);
		if (field.equals("openid") || field.equals("hy_gameid")) {
			request.readUTF8AsStringWithLength(2); // openkey name
			request.readUTF8AsStringWithLength(2); // pay token
			request.readUTF8AsStringWithLength(2); // app id
		}
		for (int i = 0; i < 4; i++) {
			request.readUTF8AsStringWithLength(2); // pf, pf key, zone id, bill id
		}
		long coinRate = request.readU32();
		long price = request.readU32();
		return price * coinRate / 100;
	}
}
