package javax.microedition.lcdui;

/** What a Display shows. The game's only one is its Canvas. */
public abstract class Displayable {
}
