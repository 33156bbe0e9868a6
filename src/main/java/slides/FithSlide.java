/*
 * Inherits everything from Slide: the page inflates the intro layout as is.
 */
package slides;

public class FithSlide extends Slide
{
}
