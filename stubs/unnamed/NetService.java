package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 替身（stand-in）：游戏平台的网络服务及其服务器，本机无法获得。
 *
 * 数据保存在内存中，启动时从系统属性 netservice.data 指定的文本文件读入
 * （每行一条，字段以 | 分隔，见 stubs/netservice.txt）。未设置该属性或文件读不出时，
 * 表现为连不上的服务器：登录和之后的每个调用都失败。
 */
public final class NetService {
	private static Hashtable names = new Hashtable();   // id -> 名字
	private static Hashtable scores = new Hashtable();  // id -> 最高分
	private static Vector friends = new Vector();       // 已登录玩家的好友 id
	private static Vector requests = new Vector();      // 发给已登录玩家的好友请求 id
	private static Vector activity = new Vector();      // 动态，最新的在前
	private static String me = null;                    // 登录的玩家 id
	private static String player = null;                // 数据文件里的玩家 id
	private static boolean reachable = false;
	private static int gameId;
	private static int width;
	private static int height;

	public static void init(int id, String appId, String appKey) {
		gameId = id;
		String file = System.getProperty("netservice.data");
		if (file == null) {
			return;
		}
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] f = split(line.trim());
				if (f[0].equals("me")) {
					player = f[1];
					names.put(f[1], f[2]);
				} else if (f[0].equals("player")) {
					names.put(f[1], f[2]);
				} else if (f[0].equals("score")) {
					scores.put(f[1], Integer.valueOf(f[2]));
				} else if (f[0].equals("friend")) {
					friends.addElement(f[1]);
				} else if (f[0].equals("request")) {
					requests.addElement(f[1]);
				} else if (f[0].equals("activity")) {
					activity.addElement(f[1]);
				}
			}
			in.close();
			reachable = player != null;
		} catch (Exception e) {
			System.out.println("NetService: " + e);
		}
	}

	/** 客户端屏幕的宽和高。 */
	public static void configure(int w, int h) {
		width = w;
		height = h;
	}

	public static boolean login() {
		me = reachable ? player : null;
		return me != null;
	}

	public static void logout() {
		me = null;
	}

	public static boolean isLoggedIn() {
		return me != null;
	}

	/** 只保留更高的分数；board 为排行榜编号。 */
	public static boolean submitScore(int score, String board) {
		if (me == null) {
			return false;
		}
		if (score > getScore(me)) {
			scores.put(me, new Integer(score));
		}
		post(names.get(me) + " 提交了成绩 " + score);
		return true;
	}

	public static int getScore(String id) {
		Integer s = (Integer) scores.get(id);
		return s == null ? 0 : s.intValue();
	}

	/** 每项为 String[] {id, 名字, 最高分}。 */
	public static Vector getFriends() {
		return players(friends);
	}

	public static Vector getRequests() {
		return players(requests);
	}

	public static boolean acceptRequest(String id) {
		if (me == null || !requests.removeElement(id)) {
			return false;
		}
		friends.addElement(id);
		post(names.get(me) + " 和 " + names.get(id) + " 成为了好友");
		return true;
	}

	public static boolean declineRequest(String id) {
		return me != null && requests.removeElement(id);
	}

	public static boolean deleteFriend(String id) {
		return me != null && friends.removeElement(id);
	}

	/** 按名字给玩家发好友请求；名字不存在时返回 false。 */
	public static boolean sendRequest(String name) {
		String id = findId(name);
		if (me == null || id == null || id.equals(me)) {
			return false;
		}
		post(names.get(me) + " 向 " + name + " 发出了好友请求");
		return true;
	}

	public static boolean sendMessage(String id, String text) {
		if (me == null || !names.containsKey(id)) {
			return false;
		}
		post(names.get(me) + " 给 " + names.get(id) + " 发了信息：" + text);
		return true;
	}

	/** 最新的动态在前。 */
	public static Vector getActivity() {
		return me == null ? new Vector() : activity;
	}

	private static void post(String line) {
		activity.insertElementAt(line, 0);
	}

	private static String findId(String name) {
		for (java.util.Enumeration e = names.keys(); e.hasMoreElements();) {
			String id = (String) e.nextElement();
			if (names.get(id).equals(name)) {
				return id;
			}
		}
		return null;
	}

	private static Vector players(Vector ids) {
		Vector list = new Vector();
		if (me != null) {
			for (int i = 0; i < ids.size(); i++) {
				String id = (String) ids.elementAt(i);
				list.addElement(new String[] {id, (String) names.get(id), String.valueOf(getScore(id))});
			}
		}
		return list;
	}

	private static String[] split(String line) {
		Vector parts = new Vector();
		int start = 0;
		for (int end; (end = line.indexOf('|', start)) >= 0; start = end + 1) {
			parts.addElement(line.substring(start, end));
		}
		parts.addElement(line.substring(start));
		String[] f = new String[parts.size()];
		parts.copyInto(f);
		return f;
	}
}
