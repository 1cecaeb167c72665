package com.zendelix.ds.relay.client;

import java.net.URL;

/**
 * A user in Erratic's user list: the nick, a second text and the URL of the user's icon.
 */
public class ErraticUser {
	private String nick, info;
	private URL icon;

	public ErraticUser(String nick, String info, URL icon) {
		this.nick = nick;
		this.info = info;
		this.icon = icon;
	}

	public String getNick() {
		return nick;
	}

	public URL getIcon() {
		return icon;
	}
}
