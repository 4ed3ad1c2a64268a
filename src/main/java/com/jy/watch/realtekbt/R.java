package com.jy.watch.realtekbt;

public final class R {
	private R() {
		/* hide constructor */
	}
}
