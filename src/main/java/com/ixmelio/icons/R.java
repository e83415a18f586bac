package com.ixmelio.icons;

/** @noinspection all*/
public final class R {
  private R() {}

  /** @noinspection all*/
  public static final class drawable {
    private drawable() {}

    public static int send_icon = 0x7f080221;
  }
}
