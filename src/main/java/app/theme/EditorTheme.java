/*
 * Defines a fixed set of editor themes as nested singleton subclasses of an abstract base that
 * stores a display name and a label. Each nested class builds its one INSTANCE in a static
 * initializer through a private constructor. That constructor forwards both strings through the
 * marker-taking base constructor to the private base constructor, which fills the two final
 * fields. Callers pick a theme by reading a nested INSTANCE and then call getName or getLabel;
 * nothing is mutable after construction. Each theme's equals matches by class, its hashCode is a
 * constant, and its toString returns a literal equal to the nested class name rather than the
 * display text.
 */
package app.theme;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Declares no abstract methods, so the nested subclasses differ only in the strings they pass up
 * and in their own equals, hashCode and toString.
 */
public abstract class EditorTheme {
  /**
   * Created once, with a null marker, when EditorTheme is initialized. CompanionHolder has no
   * fields or methods, so this reference carries no data. Initializing a nested theme first
   * initializes EditorTheme as its superclass, so Companion exists before any INSTANCE does.
   */
  public static final CompanionHolder Companion = new CompanionHolder(null);
  /**
   * Returned by getName and fixed at construction. Every shown theme passes the same text here and
   * to label; for example Orwell1984Dark stores "1984 Dark" in both.
   */
  private final String name;
  /**
   * Final like name, so a theme's label cannot change once its INSTANCE is built.
   */
  private final String label;

  /**
   * The only code that assigns the fields. Neither argument is checked, so a null would be stored
   * and later returned as is.
   */
  private EditorTheme(String name, String label) {
    this.name = name;
    this.label = label;
  }

  // Called by the nested themes; the marker is always null.
  public EditorTheme(String name, String label, DefaultConstructorMarker marker) {
    // Delegates unchanged to the private constructor. The marker is never read, so its value has
    // no effect on the result.
    this(name, label);
  }

  /**
   * Returns the stored display text with spaces, e.g. "Atom One Dark", whereas
   * AtomOneDark.toString gives "AtomOneDark".
   */
  public final String getName() {
    return this.name;
  }

  /**
   * Returns the second stored string; for every shown theme it equals getName's result.
   */
  public final String getLabel() {
    return this.label;
  }

  /**
   * Singleton: the private constructor blocks creation elsewhere, and the static block stores the
   * instance in INSTANCE on first initialization. The JVM runs that block once per class, under
   * its class-initialization lock.
   */
  public static final class AtomOneDark extends EditorTheme {
    public static final AtomOneDark INSTANCE;

    public String toString() {
      return "AtomOneDark";
    }

    public int hashCode() {
      // Fixed value, so every AtomOneDark hashes alike. This stays consistent with equals, which
      // treats all instances of the class as equal.
      return 147183004;
    }

    public boolean equals(Object other) {
      // The same reference returns true at once; otherwise only the runtime class decides. A null
      // argument gives false because instanceof rejects null.
      if (this != other) {
              if (other instanceof AtomOneDark) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private AtomOneDark() {
      super("Atom One Dark", "Atom One Dark", null);
    }

    static {
      AtomOneDark instance = new AtomOneDark();
      INSTANCE = instance;
    }
  }

  /**
   * Built the same way as AtomOneDark. Its equals rejects AtomOneDark.INSTANCE, since neither
   * final class is an instance of the other.
   */
  public static final class AtomOneLight extends EditorTheme {
    public static final AtomOneLight INSTANCE;

    public String toString() {
      return "AtomOneLight";
    }

    public int hashCode() {
      return 275321776;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof AtomOneLight) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private AtomOneLight() {
      super("Atom One Light", "Atom One Light", null);
    }

    static {
      // Runs the private constructor, which reaches the base constructor through the marker
      // overload, and then publishes the object. The first read of INSTANCE triggers this block.
      AtomOneLight instance = new AtomOneLight();
      INSTANCE = instance;
    }
  }

  /**
   * toString, getName and getLabel all yield "Aubergine" here because the name has no space. For
   * multi-word themes, only toString lacks spaces.
   */
  public static final class Aubergine extends EditorTheme {
    public static final Aubergine INSTANCE;

    public String toString() {
      return "Aubergine";
    }

    public int hashCode() {
      return -306592283;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Aubergine) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Aubergine() {
      super("Aubergine", "Aubergine", null);
    }

    static {
      Aubergine instance = new Aubergine();
      INSTANCE = instance;
    }
  }

  /**
   * Worked case: Basic.INSTANCE.equals(Dracula.INSTANCE) fails the reference test, then fails the
   * instanceof Basic test, and returns false.
   */
  public static final class Basic extends EditorTheme {
    public static final Basic INSTANCE;

    public String toString() {
      return "Basic";
    }

    public int hashCode() {
      return -859020769;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Basic) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Basic() {
      super("Basic", "Basic", null);
    }

    static {
      Basic instance = new Basic();
      INSTANCE = instance;
    }
  }

  /**
   * Paired with CatppuccinMocha; the two hold different strings and different hash constants.
   */
  public static final class CatppuccinLatte extends EditorTheme {
    public static final CatppuccinLatte INSTANCE;

    public String toString() {
      return "CatppuccinLatte";
    }

    public int hashCode() {
      // The constant is not read from the stored strings. It differs from CatppuccinMocha's
      // 2054354407, but in a hash-based collection only equals decides whether two keys match.
      return 2053030525;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof CatppuccinLatte) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private CatppuccinLatte() {
      super("Catppuccin Latte", "Catppuccin Latte", null);
    }

    static {
      CatppuccinLatte instance = new CatppuccinLatte();
      INSTANCE = instance;
    }
  }

  /**
   * Used as a map key, CatppuccinMocha.INSTANCE finds itself again, because its hash is constant
   * and equals accepts the same reference.
   */
  public static final class CatppuccinMocha extends EditorTheme {
    public static final CatppuccinMocha INSTANCE;

    public String toString() {
      return "CatppuccinMocha";
    }

    public int hashCode() {
      return 2054354407;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof CatppuccinMocha) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private CatppuccinMocha() {
      super("Catppuccin Mocha", "Catppuccin Mocha", null);
    }

    static {
      CatppuccinMocha instance = new CatppuccinMocha();
      INSTANCE = instance;
    }
  }

  public static final class DiaDeMuertos extends EditorTheme {
    public static final DiaDeMuertos INSTANCE;

    public String toString() {
      return "DiaDeMuertos";
    }

    public int hashCode() {
      return -552684299;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof DiaDeMuertos) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    /**
     * Passes "Dia De Muertos" as both name and label. Because the constructor is private, INSTANCE
     * is the only object the shown code creates.
     */
    private DiaDeMuertos() {
      super("Dia De Muertos", "Dia De Muertos", null);
    }

    static {
      DiaDeMuertos instance = new DiaDeMuertos();
      INSTANCE = instance;
    }
  }

  public static final class Diwali extends EditorTheme {
    public static final Diwali INSTANCE;

    public String toString() {
      return "Diwali";
    }

    public int hashCode() {
      return -795081733;
    }

    /**
     * Any object whose class is Diwali compares equal, so a second instance made by other means
     * would still equal INSTANCE.
     */
    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Diwali) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Diwali() {
      super("Diwali", "Diwali", null);
    }

    static {
      Diwali instance = new Diwali();
      INSTANCE = instance;
    }
  }

  public static final class Dracula extends EditorTheme {
    public static final Dracula INSTANCE;

    public String toString() {
      return "Dracula";
    }

    public int hashCode() {
      return 1359683371;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Dracula) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Dracula() {
      super("Dracula", "Dracula", null);
    }

    static {
      // Runs on first use of Dracula, such as the first read of Dracula.INSTANCE. EditorTheme is
      // initialized before this as the superclass.
      Dracula instance = new Dracula();
      INSTANCE = instance;
    }
  }

  public static final class Grass extends EditorTheme {
    public static final Grass INSTANCE;

    /**
     * toString matches getName here, but it is a literal and is not read from the name field.
     * Editing the constructor string would leave toString unchanged.
     */
    public String toString() {
      return "Grass";
    }

    public int hashCode() {
      return -853913689;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Grass) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Grass() {
      super("Grass", "Grass", null);
    }

    static {
      Grass instance = new Grass();
      INSTANCE = instance;
    }
  }

  public static final class GruvboxDark extends EditorTheme {
    public static final GruvboxDark INSTANCE;

    public String toString() {
      return "GruvboxDark";
    }

    public int hashCode() {
      return -1377087802;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof GruvboxDark) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    /**
     * Stores "Gruvbox Dark" with a space, while toString returns "GruvboxDark", so comparing
     * toString with getName fails for this theme.
     */
    private GruvboxDark() {
      super("Gruvbox Dark", "Gruvbox Dark", null);
    }

    static {
      GruvboxDark instance = new GruvboxDark();
      INSTANCE = instance;
    }
  }

  public static final class GruvboxLight extends EditorTheme {
    public static final GruvboxLight INSTANCE;

    public String toString() {
      return "GruvboxLight";
    }

    public int hashCode() {
      // equals accepts only GruvboxLight objects, so equal objects always share this value, as the
      // hashCode contract requires.
      return 267567046;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof GruvboxLight) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private GruvboxLight() {
      super("Gruvbox Light", "Gruvbox Light", null);
    }

    static {
      GruvboxLight instance = new GruvboxLight();
      INSTANCE = instance;
    }
  }

  public static final class Halloween extends EditorTheme {
    public static final Halloween INSTANCE;

    public String toString() {
      return "Halloween";
    }

    public int hashCode() {
      return -87131714;
    }

    /**
     * Both true branches give the same answer. The reference test only settles the self-comparison
     * early; a foreign object reaches instanceof and gets false.
     */
    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Halloween) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Halloween() {
      super("Halloween", "Halloween", null);
    }

    static {
      Halloween instance = new Halloween();
      INSTANCE = instance;
    }
  }

  public static final class Homebrew extends EditorTheme {
    public static final Homebrew INSTANCE;

    public String toString() {
      return "Homebrew";
    }

    public int hashCode() {
      return -440888624;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Homebrew) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Homebrew() {
      super("Homebrew", "Homebrew", null);
    }

    static {
      // The constructor only assigns two strings, so this block sets INSTANCE the first time
      // Homebrew is initialized.
      Homebrew instance = new Homebrew();
      INSTANCE = instance;
    }
  }

  public static final class ManPage extends EditorTheme {
    public static final ManPage INSTANCE;

    /**
     * Returns "ManPage" while getName returns "Man Page"; the two strings are kept separately in
     * this class.
     */
    public String toString() {
      return "ManPage";
    }

    public int hashCode() {
      return 282006714;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof ManPage) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private ManPage() {
      super("Man Page", "Man Page", null);
    }

    static {
      ManPage instance = new ManPage();
      INSTANCE = instance;
    }
  }

  /**
   * Differs from ManPage only in strings and constant. A ManPage object fails instanceof
   * Manhattan, so the two never compare equal.
   */
  public static final class Manhattan extends EditorTheme {
    public static final Manhattan INSTANCE;

    public String toString() {
      return "Manhattan";
    }

    public int hashCode() {
      return 1113016945;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Manhattan) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Manhattan() {
      super("Manhattan", "Manhattan", null);
    }

    static {
      Manhattan instance = new Manhattan();
      INSTANCE = instance;
    }
  }

  /**
   * Paired with MaterialLight. MaterialDark.INSTANCE.equals(MaterialLight.INSTANCE) is false
   * because the argument is not a MaterialDark.
   */
  public static final class MaterialDark extends EditorTheme {
    public static final MaterialDark INSTANCE;

    public String toString() {
      return "MaterialDark";
    }

    public int hashCode() {
      return -1455952340;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof MaterialDark) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private MaterialDark() {
      super("Material Dark", "Material Dark", null);
    }

    static {
      MaterialDark instance = new MaterialDark();
      INSTANCE = instance;
    }
  }

  public static final class MaterialLight extends EditorTheme {
    public static final MaterialLight INSTANCE;

    public String toString() {
      return "MaterialLight";
    }

    public int hashCode() {
      return 2117733664;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof MaterialLight) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    /**
     * Stores "Material Light" twice; getName and getLabel therefore return the same String object.
     */
    private MaterialLight() {
      super("Material Light", "Material Light", null);
    }

    static {
      MaterialLight instance = new MaterialLight();
      INSTANCE = instance;
    }
  }

  /**
   * One of the themes whose toString, name and label all read "Monokai", since the name is a
   * single word.
   */
  public static final class Monokai extends EditorTheme {
    public static final Monokai INSTANCE;

    public String toString() {
      return "Monokai";
    }

    public int hashCode() {
      return 683747777;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Monokai) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Monokai() {
      super("Monokai", "Monokai", null);
    }

    static {
      // Publishes the instance through a static final field, so every reader after initialization
      // sees the same object.
      Monokai instance = new Monokai();
      INSTANCE = instance;
    }
  }

  /**
   * equals here never inspects name or label; it relies only on the class, so the stored strings
   * play no part in equality.
   */
  public static final class Movember extends EditorTheme {
    public static final Movember INSTANCE;

    public String toString() {
      return "Movember";
    }

    public int hashCode() {
      return -58796862;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Movember) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Movember() {
      super("Movember", "Movember", null);
    }

    static {
      Movember instance = new Movember();
      INSTANCE = instance;
    }
  }

  /**
   * Dark and Light pair; the two share no state and each keeps its own INSTANCE.
   */
  public static final class NordDark extends EditorTheme {
    public static final NordDark INSTANCE;

    public String toString() {
      return "NordDark";
    }

    public int hashCode() {
      return 1567351352;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof NordDark) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private NordDark() {
      super("Nord Dark", "Nord Dark", null);
    }

    static {
      NordDark instance = new NordDark();
      INSTANCE = instance;
    }
  }

  /**
   * Because NordLight is final, no subclass object can pass its instanceof check and be counted
   * equal.
   */
  public static final class NordLight extends EditorTheme {
    public static final NordLight INSTANCE;

    public String toString() {
      return "NordLight";
    }

    public int hashCode() {
      return 1350867604;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof NordLight) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private NordLight() {
      super("Nord Light", "Nord Light", null);
    }

    static {
      NordLight instance = new NordLight();
      INSTANCE = instance;
    }
  }

  /**
   * Single-word theme: every string it exposes is "Novel".
   */
  public static final class Novel extends EditorTheme {
    public static final Novel INSTANCE;

    public String toString() {
      return "Novel";
    }

    public int hashCode() {
      return -847518675;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Novel) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Novel() {
      super("Novel", "Novel", null);
    }

    static {
      Novel instance = new Novel();
      INSTANCE = instance;
    }
  }

  /**
   * Another single-word theme; its hashCode ignores the stored "Ocean" and returns its own
   * constant.
   */
  public static final class Ocean extends EditorTheme {
    public static final Ocean INSTANCE;

    public String toString() {
      return "Ocean";
    }

    public int hashCode() {
      return -846969105;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Ocean) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Ocean() {
      super("Ocean", "Ocean", null);
    }

    static {
      Ocean instance = new Ocean();
      INSTANCE = instance;
    }
  }

  /**
   * Display strings start with "1984" and drop the class-name prefix, so getName gives "1984 Dark"
   * while toString gives "Orwell1984Dark".
   */
  public static final class Orwell1984Dark extends EditorTheme {
    public static final Orwell1984Dark INSTANCE;

    public String toString() {
      return "Orwell1984Dark";
    }

    public int hashCode() {
      return -730977766;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Orwell1984Dark) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Orwell1984Dark() {
      super("1984 Dark", "1984 Dark", null);
    }

    static {
      Orwell1984Dark instance = new Orwell1984Dark();
      INSTANCE = instance;
    }
  }

  public static final class Orwell1984Light extends EditorTheme {
    public static final Orwell1984Light INSTANCE;

    public String toString() {
      return "Orwell1984Light";
    }

    public int hashCode() {
      return -1177858318;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Orwell1984Light) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Orwell1984Light() {
      // Passes "1984 Light" for both strings; a lookup by display text must use this value, not
      // the class name.
      super("1984 Light", "1984 Light", null);
    }

    static {
      Orwell1984Light instance = new Orwell1984Light();
      INSTANCE = instance;
    }
  }

  /**
   * Two-word theme: getName gives "Peach Fresh" and toString gives "PeachFresh".
   */
  public static final class PeachFresh extends EditorTheme {
    public static final PeachFresh INSTANCE;

    public String toString() {
      return "PeachFresh";
    }

    public int hashCode() {
      return -252019220;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof PeachFresh) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private PeachFresh() {
      super("Peach Fresh", "Peach Fresh", null);
    }

    static {
      PeachFresh instance = new PeachFresh();
      INSTANCE = instance;
    }
  }

  /**
   * Follows the singleton pattern: one INSTANCE, built in the static block, with equality by
   * class.
   */
  public static final class PlasticWorld extends EditorTheme {
    public static final PlasticWorld INSTANCE;

    public String toString() {
      return "PlasticWorld";
    }

    public int hashCode() {
      return -226287167;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof PlasticWorld) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private PlasticWorld() {
      super("Plastic World", "Plastic World", null);
    }

    static {
      PlasticWorld instance = new PlasticWorld();
      INSTANCE = instance;
    }
  }

  /**
   * The shortest display name here, "Pro", matching its toString.
   */
  public static final class Pro extends EditorTheme {
    public static final Pro INSTANCE;

    public String toString() {
      return "Pro";
    }

    public int hashCode() {
      return -881325858;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof Pro) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private Pro() {
      super("Pro", "Pro", null);
    }

    static {
      Pro instance = new Pro();
      INSTANCE = instance;
    }
  }

  /**
   * equals on RedSands.INSTANCE with an unrelated object such as a String passes the reference
   * test as unequal, fails instanceof, and returns false.
   */
  public static final class RedSands extends EditorTheme {
    public static final RedSands INSTANCE;

    public String toString() {
      return "RedSands";
    }

    public int hashCode() {
      return -752076083;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof RedSands) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private RedSands() {
      super("Red Sands", "Red Sands", null);
    }

    static {
      RedSands instance = new RedSands();
      INSTANCE = instance;
    }
  }

  /**
   * Paired with RomaniaNight; the pair are independent classes with separate INSTANCE fields and
   * different hash constants.
   */
  public static final class RomaniaDay extends EditorTheme {
    public static final RomaniaDay INSTANCE;

    public String toString() {
      return "RomaniaDay";
    }

    public int hashCode() {
      return 622685238;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof RomaniaDay) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private RomaniaDay() {
      super("Romania Day", "Romania Day", null);
    }

    static {
      RomaniaDay instance = new RomaniaDay();
      INSTANCE = instance;
    }
  }

  /**
   * Initializing RomaniaNight does not initialize RomaniaDay; each class builds its instance only
   * when first used.
   */
  public static final class RomaniaNight extends EditorTheme {
    public static final RomaniaNight INSTANCE;

    public String toString() {
      return "RomaniaNight";
    }

    public int hashCode() {
      return 1409519154;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof RomaniaNight) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private RomaniaNight() {
      super("Romania Night", "Romania Night", null);
    }

    static {
      RomaniaNight instance = new RomaniaNight();
      INSTANCE = instance;
    }
  }

  /**
   * Stores "Silver Aerogel", while toString gives "SilverAerogel".
   */
  public static final class SilverAerogel extends EditorTheme {
    public static final SilverAerogel INSTANCE;

    public String toString() {
      return "SilverAerogel";
    }

    public int hashCode() {
      return 1566973809;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof SilverAerogel) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private SilverAerogel() {
      super("Silver Aerogel", "Silver Aerogel", null);
    }

    static {
      SilverAerogel instance = new SilverAerogel();
      INSTANCE = instance;
    }
  }

  /**
   * Paired with SolarizedLight. Their equals methods reject each other, since each checks its own
   * final class.
   */
  public static final class SolarizedDark extends EditorTheme {
    public static final SolarizedDark INSTANCE;

    public String toString() {
      return "SolarizedDark";
    }

    public int hashCode() {
      return 679677656;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof SolarizedDark) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private SolarizedDark() {
      super("Solarized Dark", "Solarized Dark", null);
    }

    static {
      SolarizedDark instance = new SolarizedDark();
      INSTANCE = instance;
    }
  }

  /**
   * getLabel and getName both return "Solarized Light" for this theme.
   */
  public static final class SolarizedLight extends EditorTheme {
    public static final SolarizedLight INSTANCE;

    public String toString() {
      return "SolarizedLight";
    }

    public int hashCode() {
      return -397213196;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof SolarizedLight) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private SolarizedLight() {
      super("Solarized Light", "Solarized Light", null);
    }

    static {
      SolarizedLight instance = new SolarizedLight();
      INSTANCE = instance;
    }
  }

  /**
   * Paired with VelmoraLight, with the same layout: constant hash, equality by class, and a
   * private constructor.
   */
  public static final class VelmoraDark extends EditorTheme {
    public static final VelmoraDark INSTANCE;

    public String toString() {
      return "VelmoraDark";
    }

    public int hashCode() {
      return -296222686;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof VelmoraDark) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private VelmoraDark() {
      super("Velmora Dark", "Velmora Dark", null);
    }

    static {
      VelmoraDark instance = new VelmoraDark();
      INSTANCE = instance;
    }
  }

  /**
   * Stores "Velmora Light"; its INSTANCE exists only after the static block has run.
   */
  public static final class VelmoraLight extends EditorTheme {
    public static final VelmoraLight INSTANCE;

    public String toString() {
      return "VelmoraLight";
    }

    public int hashCode() {
      return -585352726;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof VelmoraLight) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private VelmoraLight() {
      super("Velmora Light", "Velmora Light", null);
    }

    static {
      VelmoraLight instance = new VelmoraLight();
      INSTANCE = instance;
    }
  }

  /**
   * Placed after the Velmora themes in this file. Declaration order has no effect here, since each
   * class initializes only on its own first use.
   */
  public static final class TokyoDay extends EditorTheme {
    public static final TokyoDay INSTANCE;

    public String toString() {
      return "TokyoDay";
    }

    public int hashCode() {
      return -1040446011;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof TokyoDay) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private TokyoDay() {
      super("Tokyo Day", "Tokyo Day", null);
    }

    static {
      TokyoDay instance = new TokyoDay();
      INSTANCE = instance;
    }
  }

  /**
   * Stores "Tokyo Night"; toString returns "TokyoNight" without the space.
   */
  public static final class TokyoNight extends EditorTheme {
    public static final TokyoNight INSTANCE;

    public String toString() {
      return "TokyoNight";
    }

    public int hashCode() {
      return 868222977;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof TokyoNight) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private TokyoNight() {
      super("Tokyo Night", "Tokyo Night", null);
    }

    static {
      TokyoNight instance = new TokyoNight();
      INSTANCE = instance;
    }
  }

  /**
   * equals for WinterDay accepts only WinterDay objects, so WinterNight.INSTANCE is never equal to
   * it.
   */
  public static final class WinterDay extends EditorTheme {
    public static final WinterDay INSTANCE;

    public String toString() {
      return "WinterDay";
    }

    public int hashCode() {
      return 1623060488;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof WinterDay) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private WinterDay() {
      super("Winter Day", "Winter Day", null);
    }

    static {
      WinterDay instance = new WinterDay();
      INSTANCE = instance;
    }
  }

  /**
   * Passes "Winter Night" for both strings; its static block sets INSTANCE the first time
   * WinterNight is used.
   */
  public static final class WinterNight extends EditorTheme {
    public static final WinterNight INSTANCE;

    public String toString() {
      return "WinterNight";
    }

    public int hashCode() {
      return 697460100;
    }

    public boolean equals(Object other) {
      if (this != other) {
              if (other instanceof WinterNight) {
                  return true;
              } else {
                  return false;
              }
      } else {
          return true;
      }
    }

    private WinterNight() {
      super("Winter Night", "Winter Night", null);
    }

    static {
      WinterNight instance = new WinterNight();
      INSTANCE = instance;
    }
  }

  /**
   * Holds no state and defines no methods; its only instance in the shown code is
   * EditorTheme.Companion.
   */
  public static final class CompanionHolder {
    private CompanionHolder() {
    }

    /**
     * Public route to the private no-argument constructor. The marker is ignored, so the null
     * passed from EditorTheme changes nothing.
     */
    public CompanionHolder(DefaultConstructorMarker marker) {
      this();
    }
  }
}
