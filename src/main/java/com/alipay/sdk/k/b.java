package com.alipay.sdk.k;

final class b implements Runnable {

	final a a_3;

	b(a host) {
		this.a_3 = host;
	}

	@Override
	public final void run() {
		if (this.a_3.c == null) {
			this.a_3.c = this.a_3.new a_2(
					this.a_3.d);
			this.a_3.c.setCancelable(this.a_3.b);
		}
		try {
			boolean showing = this.a_3.c.isShowing();
			if (!showing) {
				this.a_3.c.show();
			}
		} catch (Exception localException) {
		}
	}
}
