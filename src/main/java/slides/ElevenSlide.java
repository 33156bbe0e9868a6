/*
 * A separate Slide type; its page is Slide's intro layout, unchanged.
 */
package slides;

public class ElevenSlide extends Slide
{
}
