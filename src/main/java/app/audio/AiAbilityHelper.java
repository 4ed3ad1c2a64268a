package app.audio;

/**
 * The proxy's AI ability helper. Face detection itself runs in VComMediaProxy; the helper's
 * presence is what enables it.
 */
public final class AiAbilityHelper {
}
