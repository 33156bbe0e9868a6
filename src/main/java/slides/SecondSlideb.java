/*
 * Same view as Slide, the intro layout, under its own class name.
 */
package slides;

public class SecondSlideb extends Slide
{
}
