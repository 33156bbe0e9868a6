/*
 * An empty Slide subclass; Slide inflates its intro layout page.
 */
package slides;

public class TwelveSlide extends Slide
{
}
