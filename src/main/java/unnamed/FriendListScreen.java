/*
 * Builds a friends screen with an add button, a two-tab bar and one scrolling list under it. The
 * list shows either the current page of friends or the current page of friend requests. Focus
 * moves between three zones: the button, the tab bar and the visible list. update moves focus
 * between them on UP and DOWN and passes other keys to the zone holding focus, while onCommand
 * acts on whatever was activated. Choosing a tab rebuilds that tab's list. Page changes show a
 * loading indicator and refetch on a worker thread. Paging data comes from Game, whose resultCount
 * and resultPage fields are read right after each fetch.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import java.util.Vector;

public final class FriendListScreen extends BaseScreen {
	public Menu friendMenu;
	private Button addButton;
	private Menu tabBar;
	/**
	 * Set to the friend or request whose row was last activated; it is static, so it outlives this
	 * screen instance.
	 */
	public static Friend selectedFriend = null;
	public Vector friends;
	/**
	 * page and requestPage are changed by the pager before a fetch; pageCount and loadedPage, and
	 * their request twins, feed the pager buttons when a list is built.
	 */
	private int page = 1;
	private int pageSize = 10;
	private int pageCount;
	private int loadedPage;
	private int requestPage = 1;
	private int requestPageSize = 10;
	private int requestPageCount;
	private int loadedRequestPage;
	private Vector requests;
	/**
	 * Stays null until the request tab is first chosen; onCommand uses that null to decide whether
	 * requests still need fetching.
	 */
	public Menu requestMenu;
	/**
	 * Top edge of whichever list is shown; the constructor leaves it just below the tab bar and
	 * both build methods read it.
	 */
	private int cursorY;

	public FriendListScreen() {
		this.title = "好友";
		this.screenType = 2;
		// Friends are fetched synchronously here because buildFriendMenu below reads friends and
		// the page counts.
		this.loadFriends();
		this.font = Painter.font;
		// Layout runs top down from contentTop: 2px gap, 21px button, 2px gap, 25px tab bar. With
		// contentTop 30 the button sits at y 32, the tabs at y 55 and the list at y 80.
		this.cursorY = this.contentTop;
		this.cursorY += 2;
		this.addButton = new Button("添加好友", Painter.largeFont, Painter.largeFont.stringWidth("添加好友"));
		this.addButton.x = this.contentLeft + (this.contentWidth - this.addButton.width) / 2;
		this.addButton.y = this.cursorY;
		this.addButton.height = 21;
		this.addButton.focused = false;
		this.addButton.align = 1;
		this.addButton.font = Painter.largeFont;
		this.addComponent(this.addButton);
		this.cursorY += this.addButton.height;
		this.cursorY += 2;
		this.tabBar = this.createTabs("好友列表", "好友请求", this.contentLeft, this.cursorY, this.contentWidth, 25, 6);
		this.tabBar.active = true;
		// Focus starts on the tab bar, with the friend list shown but inactive.
		this.tabBar.focusFirst();
		this.cursorY += 25;
		this.buildFriendMenu();
		this.addComponent(this.friendMenu);
		this.friendMenu.active = false;
	}

	/**
	 * pageCount and loadedPage hold Game's reported count and page. page follows the page Game
	 * returned.
	 */
	private void loadFriends() {
		this.friends = Game.fetchFriends(this.page, this.pageSize);
		this.pageCount = Game.resultCount;
		this.loadedPage = Game.resultPage;
		this.page = this.loadedPage;
	}

	public final void update() {
		super.update();
		// One branch runs per call, picked by which zone currently holds focus.
		if (this.addButton.focused) {
			switch (GameConfig.keyAction) {
				// DOWN from the button hands focus back to the tab bar.
				case Canvas.DOWN:
					this.addButton.focused = false;
					this.tabBar.active = true;
					return;
				case Canvas.FIRE:
					this.addButton.activate();
					break;
			}

		} else if (this.tabBar.active) {
			// The tab bar sees the key first; then UP and DOWN move focus out of it.
			this.tabBar.update();
			switch (GameConfig.keyAction) {
				case Canvas.UP:
					this.addButton.focused = true;
					this.tabBar.active = false;
					return;
				case Canvas.DOWN:
					// DOWN enters the list of the selected tab and focuses its first row; this
					// case then falls through to the default return.
					if (this.tabBar.selected == 0) {
						this.addButton.focused = false;
						this.tabBar.active = false;
						this.friendMenu.active = true;
						this.friendMenu.focusFirst();
					} else if (this.tabBar.selected == 1) {
						this.addButton.focused = false;
						this.tabBar.active = false;
						this.requestMenu.active = true;
						this.requestMenu.focusFirst();
					}
				default:
					return;
			}
		} else if (this.friendMenu != null && this.friendMenu.active) {
			// UP on the first row, or on an empty list, returns focus to the tab bar. The row's
			// action panel is deactivated, the selection is cleared to -1 and the scroll is reset
			// so the list shows unfocused.
			if (GameConfig.keyAction == Canvas.UP && (this.friendMenu.selected == 0 || this.friendMenu.items.size() == 0)) {
				this.tabBar.active = true;
				this.friendMenu.active = false;
				((ListItem) this.friendMenu.getSelected()).panel.active = false;
				this.friendMenu.selected = -1;
				this.friendMenu.resetScroll();
			} else {
				this.friendMenu.update();
			}
		} else if (this.requestMenu != null && this.requestMenu.active) {
			// Same exit rule as the friend list, applied to the request list.
			if (GameConfig.keyAction == Canvas.UP && (this.requestMenu.selected == 0 || this.requestMenu.items.size() == 0)) {
				this.tabBar.active = true;
				this.requestMenu.active = false;
				((ListItem) this.requestMenu.getSelected()).panel.active = false;
				this.requestMenu.selected = -1;
				this.requestMenu.resetScroll();
			} else {
				this.requestMenu.update();
			}
		}

	}

	public final void onCommand(Object source, int command) {
		super.onCommand(source, command);
		if (source == this.addButton) {
			Game.controller.nextScreen = 52;
		} else if (source == this.tabBar) {
			// The friend tab rebuilds its list from the stored friends without fetching. Both
			// lists are removed first so only one is in components; Vector.removeElement on a
			// still-null requestMenu just returns false.
			if (this.tabBar.selected == 0) {
				this.components.removeElement(this.requestMenu);
				this.components.removeElement(this.friendMenu);
				this.buildFriendMenu();
				this.components.addElement(this.friendMenu);
				this.friendMenu.active = false;
				if (this.requestMenu != null) {
					this.requestMenu.active = false;
				}
			} else if (this.tabBar.selected == 1) {
				// The request tab fetches on first view. After that it rebuilds from the stored
				// requests.
				if (this.requestMenu == null) {
					this.reloadRequests();
				} else {
					this.components.removeElement(this.friendMenu);
					this.components.removeElement(this.requestMenu);
					this.buildRequestMenu();
					this.components.addElement(this.requestMenu);
					this.friendMenu.active = false;
					this.requestMenu.active = false;
				}
			}
		} else {
			if (source == this.friendMenu) {
				MenuItem current = this.friendMenu.getSelected();
				// Type 0 rows are friend rows and type 1 is the pager row. Friend rows are added
				// first, in friends order, so the list's selected index is also the index into
				// friends.
				switch (current.type) {
					case 0:
						selectedFriend = (Friend) this.friends.elementAt(this.friendMenu.selected);
						ListItem item = (ListItem) this.friendMenu.getSelected();
						// panel.selected indexes the focusables in the order buildFriendMenu added
						// them: 0 the message label, 1 the view button, 2 the delete button.
						if (item.panel.selected == 0) {
							FriendSelection.target = (Friend) this.friends.elementAt(this.friendMenu.selected);
							Game.controller.nextScreen = 9;
							return;
						}

						if (item.panel.selected == 1) {
							Painter.log("...............xiang xi ye............");
							DetailInfo.friend = (Friend) this.friends.elementAt(this.friendMenu.selected);
							DetailInfo.returnTitle = "好友首页";
							Game.controller.nextScreen = 111;
							Painter.log("...............xiang xi ye............");
						} else if (item.panel.selected == 2) {
							selectedFriend = (Friend) this.friends.elementAt(this.friendMenu.selected);
							DeleteDialog dialog = new DeleteDialog(this);
							dialog.setMessage("确认删除?");
							// The confirmation goes into slot 1 of Game.dialogs; selectedFriend
							// was set just above to the row being deleted.
							Game.dialogs[1] = dialog;
						}
						break;
					case 1:
						ListItem pager = (ListItem) current;
						// -1 means no pager button is focused, so nothing happens. Any focused
						// button whose text is not the previous-page label counts as next page.
						if (pager.panel.selected != -1) {
							if (((MenuItem) pager.panel.focusables.elementAt(pager.panel.selected)).text.equals("上一页")) {
								Painter.log("...prePage");
								// The new page number is only a request; loadFriends replaces it
								// with the page Game actually returns.
								--this.page;
								this.reloadPage();
								return;
							}

							Painter.log("...nextPage");
							++this.page;
							this.reloadPage();
							return;
						}
				}
			} else if (source == this.requestMenu) {
				MenuItem current = this.requestMenu.getSelected();
				switch (current.type) {
					case 0:
						// selectedFriend is set before either action, so accepting can pass its id
						// to Game.
						selectedFriend = (Friend) this.requests.elementAt(this.requestMenu.selected);
						ListItem item = (ListItem) this.requestMenu.getSelected();
						if (item.panel.selected == 0) {
							// Accepting goes through Game, then the request page is refetched on a
							// worker thread.
							Game.acceptRequest(selectedFriend.id);
							this.reloadRequests();
						} else if (item.panel.selected == 1) {
							IgnoreDialog dialog = new IgnoreDialog(this);
							dialog.setMessage("确认忽略?");
							Game.dialogs[1] = dialog;
						}
						break;
					case 1:
						ListItem pager = (ListItem) current;
						if (pager.panel.selected != -1) {
							if (((MenuItem) pager.panel.focusables.elementAt(pager.panel.selected)).text.equals("上一页")) {
								Painter.log("...prePage");
								// Same paging as the friend list, applied to requestPage.
								--this.requestPage;
								this.reloadRequests();
								return;
							}

							Painter.log("...nextPage");
							++this.requestPage;
							this.reloadRequests();
						}
				}
			}
		}

	}

	/**
	 * Creates a new ScrollList on every call, so the caller must drop the old one from components
	 * first, as onCommand does. Each friend row gets a panel with a name, a detail line and three
	 * actions. The rows are followed by the pager or by an empty placeholder.
	 */
	public final void buildFriendMenu() {
		this.friendMenu = new ScrollList();
		this.friendMenu.setWidth(this.contentWidth);
		this.friendMenu.scrollable = true;
		this.friendMenu.active = false;
		this.friendMenu.listener = this;

		int index;
		for (index = 0; index < this.friends.size(); ++index) {
			Friend friend = (Friend) this.friends.elementAt(index);
			ListItem row = new ListItem();
			row.width = this.friendMenu.width;
			Panel panel = new Panel();
			panel.indent = 5;
			panel.spacingX = 2;
			panel.spacingY = 2;
			panel.font = Painter.font;
			panel.bordered = false;
			row.setPanel(panel);
			panel.addLabel(friend.name, 0);
			// long names push the details onto their own line
			if (Painter.font.stringWidth(friend.name) >= width / 2 - 10) {
				panel.addLabel(new StringBuffer(String.valueOf(friend.prefix)).append(friend.detail).toString(), 0);
			} else {
				panel.addColumnLabel(new StringBuffer(String.valueOf(friend.prefix)).append(friend.detail).toString(), 0).x = this.friendMenu.width / 2;
			}

			// Focusables are added in a fixed order (message, view, delete), and onCommand relies
			// on that order when it reads panel.selected.
			panel.focusables.addElement(panel.addLabel("发信息", 5876190));
			MenuItem item = new MenuItem(5876190, "查看", panel.font);
			panel.addButton(item);
			// Buttons get an extra 5px offset on screens narrower than 200px, and 10px otherwise.
			if (width < 200) {
				item.x += 5;
			} else {
				item.x += 10;
			}

			panel.focusables.addElement(panel.children.lastElement());
			item = new MenuItem(5876190, "删除", panel.font);
			panel.addButton(item);
			if (width < 200) {
				item.x += 5;
			} else {
				item.x += 10;
			}

			panel.focusables.addElement(panel.children.lastElement());
			panel.active = false;
			// The first action is preselected, but the panel stays inactive until its row is
			// entered.
			panel.select(0);
			row.setPanel(panel);
			this.friendMenu.addItem(row);
			row.setPanel(panel);
		}

		// An empty page gets one placeholder row and no pager. The placeholder is sized with
		// width/40 cast to byte, for example 6 at width 240.
		if (this.friends.size() == 0) {
			this.friendMenu.addItem(Painter.createEmptyItem(this.friendMenu.width, (byte) (width / 40)));
		} else {
			Painter.addPageButtons(this.friendMenu, this.width, this.pageCount, this.loadedPage);
		}

		// The list runs from cursorY down to 25px past contentHeight: with contentHeight 200 and
		// cursorY 80 it is 145px tall.
		this.friendMenu.setBounds(this.contentLeft, this.cursorY, this.contentWidth, this.contentHeight + 25 - this.cursorY);
		this.friendMenu.active = false;
	}

	/**
	 * Same construction as buildFriendMenu, but for requests. Each row has two actions, the accept
	 * label (index 0) and the reject button (index 1), and the detail always sits in the
	 * right-half column.
	 */
	public final void buildRequestMenu() {
		this.requestMenu = new ScrollList();
		this.requestMenu.setWidth(this.contentWidth);
		this.requestMenu.scrollable = true;
		this.requestMenu.active = false;
		this.requestMenu.listener = this;

		int index;
		Friend friend;
		for (index = 0; index < this.requests.size(); ++index) {
			friend = (Friend) this.requests.elementAt(index);
			ListItem row = new ListItem();
			row.width = this.friendMenu.width;
			Panel panel = new Panel();
			panel.indent = 5;
			panel.spacingX = 2;
			panel.spacingY = 2;
			panel.font = Painter.font;
			panel.bordered = false;
			row.setPanel(panel);
			panel.addLabel(friend.name, 0);
			panel.addColumnLabel(new StringBuffer(String.valueOf(friend.prefix)).append(friend.detail).toString(), 0).x = this.friendMenu.width / 2;
			panel.focusables.addElement(panel.addLabel("添加", 5876190));
			MenuItem item = new MenuItem(5876190, "拒绝", panel.font);
			panel.addButton(item);
			item.x = this.requestMenu.width / 2;
			panel.focusables.addElement(panel.children.lastElement());
			panel.active = false;
			panel.select(0);
			row.setPanel(panel);
			this.requestMenu.addItem(row);
			row.setPanel(panel);
		}

		if (this.requests.size() == 0) {
			this.requestMenu.addItem(Painter.createEmptyItem(this.requestMenu.width, (byte) (width / 40)));
		} else {
			Painter.addPageButtons(this.requestMenu, this.width, this.requestPageCount, this.loadedRequestPage);
		}

		this.requestMenu.setBounds(this.contentLeft, this.cursorY, this.contentWidth, this.contentHeight + 25 - this.cursorY);
		this.requestMenu.active = false;
	}

	/**
	 * Returns at once after starting a LoadFriendsTask thread that is given this screen; nothing
	 * is rebuilt here.
	 */
	private void reloadPage() {
		Game.showLoading();
		Thread task = new LoadFriendsTask(this);
		task.start();
	}

	private void reloadRequests() {
		Game.showLoading();
		Thread task = new LoadRequestsTask(this);
		task.start();
	}

	public final void goBack() {
		Game.controller.nextScreen = 0;
	}

	static void loadFriendsOf(FriendListScreen screen) {
		screen.loadFriends();
	}

	static void loadRequests(FriendListScreen screen) {
		// Mirrors loadFriends for requests; resultCount and resultPage are the same Game fields,
		// read straight after fetchRequests.
		screen.requests = Game.fetchRequests(screen.requestPage, screen.requestPageSize);
		screen.requestPageCount = Game.resultCount;
		screen.loadedRequestPage = Game.resultPage;
		screen.requestPage = screen.loadedRequestPage;
	}

	/**
	 * Declines through Game by the given friend's id, then refetches the request page on a worker
	 * thread.
	 */
	static void declineRequest(FriendListScreen screen, Friend friend) {
		Game.declineRequest(friend.id);
		screen.reloadRequests();
	}
}
