package com.brarador.magicsort;

/** @noinspection all*/
public final class R {
  private R() {}

  /** @noinspection all*/
  public static final class mipmap {
    private mipmap() {}

    public static int app_icon = 0x7f0f0000;
    public static int app_icon_round = 0x7f0f0001;
    public static int ic_launcher_background = 0x7f0f0002;
    public static int ic_launcher_foreground = 0x7f0f0003;
  }

  /** @noinspection all*/
  public static final class string {
    private string() {}

    public static int app_name = 0x7f120022;
    public static int game_view_content_description = 0x7f1200bd;
  }

  /** @noinspection all*/
  public static final class style {
    private style() {}

    public static int BaseUnityTheme = 0x7f1300a3;
    public static int UnityThemeSelector = 0x7f130167;
    public static int UnityThemeSelector_Translucent = 0x7f130168;
  }
}
