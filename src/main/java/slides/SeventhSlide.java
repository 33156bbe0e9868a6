/*
 * An empty Slide subtype; the intro layout is its whole page.
 */
package slides;

public class SeventhSlide extends Slide
{
}
