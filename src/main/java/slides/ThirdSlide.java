/*
 * Its own type over Slide; the page comes from the intro layout.
 */
package slides;

public class ThirdSlide extends Slide
{
}
