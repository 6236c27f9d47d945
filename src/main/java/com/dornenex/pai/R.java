package com.dornenex.pai;

public final class R {
}
