/*
 * Posts one command packet to the payment server over HTTP and hands the reply to an
 * IHttpListener. request only starts a new thread. send builds the body from a 4-byte command
 * header followed by the caller's IPW bytes, and reads the whole reply into an IPR. It then
 * compares the reply's first U32 with replyCmd, so a listener that gets true reads from just after
 * the command.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Sends one packet to the framework's payment server. The HTTP body is the command as I32, then
 * the packet; the reply body is the reply command as U32, then its fields.
 */
public final class ComReq {
	/** The payment server's address, from server.properties beside this class. */
	public static final String SERVER_URL = loadServerUrl();

	/** Sends off the UI thread; listener is called on that thread. */
	public final void request(Context context, final IPW pw, final int cmd, final int replyCmd, final IHttpListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(pw, cmd, replyCmd, listener);
			}
		}).start();
	}

	private static void send(IPW pw, int cmd, int replyCmd, IHttpListener listener) {
		IPR reply;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL).openConnection();
			// The connect and read limits are 10 s each. A timeout is an IOException, so it
			// reaches the listener as a failure carrying e.toString().
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			IPW head = new IPW();
			head.writeI32(cmd);
			OutputStream out = conn.getOutputStream();
			out.write(head.toByteArray());
			out.write(pw.toByteArray());
			out.close();
			// For an HTTP error status, such as the 400 that PayServer sends for an unknown
			// command, getInputStream throws IOException, which is reported as a failure.
			reply = new IPR(readAll(conn.getInputStream()));
		} catch (IOException e) {
			listener.response(false, null, e.toString());
			return;
		}
		long gotCmd = reply.readU32();
		if (gotCmd == replyCmd) {
			listener.response(true, reply, null);
		} else {
			// Example: PayTest sends 217 and expects 184. The server answers 218, so the listener
			// gets false with "reply 218 to 217".
			listener.response(false, null, "reply " + gotCmd + " to " + cmd);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	/**
	 * Runs once, during class initialization. An IOException here fails that initialization, and a
	 * file with no url key leaves SERVER_URL null.
	 */
	private static String loadServerUrl() {
		Properties settings = new Properties();
		try (InputStream in = ComReq.class.getResourceAsStream("server.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("server.properties", e);
		}
		return settings.getProperty("url");
	}
}
