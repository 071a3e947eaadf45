package com.drabenex.voxtale.resources;

public final class R {
}
