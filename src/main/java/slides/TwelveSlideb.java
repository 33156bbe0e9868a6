/*
 * Same page as Slide, the intro layout, under a separate class.
 */
package slides;

public class TwelveSlideb extends Slide
{
}
