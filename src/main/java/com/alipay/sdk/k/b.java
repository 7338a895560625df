/*
 * Runnable that builds the host's c field once from d and b, then calls show on it unless
 * isShowing is true, dropping any exception.
 */
package com.alipay.sdk.k;

final class b implements Runnable {

	final a host;

	b(a host) {
		this.host = host;
	}

	@Override
	public final void run() {
		if (this.host.c == null) {
			this.host.c = this.host.new a_2(
					this.host.d);
			this.host.c.setCancelable(this.host.b);
		}
		try {
			if (!this.host.c.isShowing()) {
				this.host.c.show();
			}
		} catch (Exception ignored) {
		}
	}
}
