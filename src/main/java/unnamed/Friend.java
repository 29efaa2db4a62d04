/*
 * Plain holder for one friend or request row, filled by the constructor and read field by field by
 * the screens.
 */
package unnamed;

/**
 * 一个好友（或好友请求）：编号、名字，以及列表里名字后面的说明（prefix + detail，如“最高分:1200”）。
 */
final class Friend {
	String id;
	String name;
	String prefix;
	String detail;

	Friend(String id, String name, String prefix, String detail) {
		this.id = id;
		this.name = name;
		this.prefix = prefix;
		this.detail = detail;
	}
}
