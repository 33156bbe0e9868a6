/*
 * An empty Slide subclass whose view is the shared intro layout.
 */
package slides;

public class FourthSlide extends Slide
{
}
