// 替身：商户支付服务端与游戏服务端（不在此处），只在本机回环地址上应答。
// 卡类下单、补单、/time.jsp 时间，其余路径取 dir 下的文件。
// 手动启动：java -cp target/test-classes merchant.MerchantServer 端口 目录
package merchant;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MerchantServer {
	private final HttpServer server;
	private final File dir;
	// 订单号 -> 是否已到账
	private final Map<String, Boolean> orders = new HashMap<String, Boolean>();
	private int orderCount = 0;

	public MerchantServer(int port, File dir) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) map.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return map;
	}

	private synchronized String card(Map<String, String> form) {
		String[] p = form.getOrDefault("params", "").split(",", -1);
		if (p.length < 5 || p[2].isEmpty() || p[3].isEmpty()) return "1,卡号或密码不能为空";
		String orderNum = form.get("kindId") + "-" + (++orderCount);
		orders.put(orderNum, false);
		return "0," + orderNum;
	}

	private synchronized String patch(String orderNum) {
		Boolean paid = orders.get(orderNum);
		if (paid == null) return "2,订单不存在";
		if (paid) return "4,订单已到账";
		orders.put(orderNum, true);
		return "0," + orderNum;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		byte[] out;
		int status = 200;
		if (path.equals("/order/yeepay.do")) {
			out = card(form).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/order/patchOrder.do")) {
			out = patch(form.get("orderNum")).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/time.jsp")) {
			out = String.valueOf(System.currentTimeMillis() / 1000).getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(dir, path);
			if (file.isFile()) {
				out = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	public static void main(String[] args) throws IOException {
		MerchantServer server = new MerchantServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("listening on 127.0.0.1:" + server.getPort());
	}
}
