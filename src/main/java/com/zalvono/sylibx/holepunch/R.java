package com.zalvono.sylibx.holepunch;

public final class R {
    private R() {}
}
