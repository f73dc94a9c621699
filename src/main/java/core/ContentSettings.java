package core;

/** Content settings of the app and its key: the version sessions are saved under, which content pages are on, and their paths (null: the bundled string resource). */
public class ContentSettings {
  public int version = 1;
  public boolean aboutEnabled = true;
  public boolean differencesEnabled = true;
  public boolean glossaryEnabled = true;
  public boolean howToEnabled = true;
  public boolean termsEnabled = true;
  public String aboutPath;
  public String glossaryPath;
  public String howToPath;
  public String termsPath;
}
