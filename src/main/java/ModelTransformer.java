/**
 * A sequence (animation) definition, as interface models and actors use it to pose a model.
 */
class ModelTransformer {
	int replayMode;
	int priority;
	RenderModel transform(RenderModel arg0, int arg1, byte arg2) {
		throw new UnsupportedOperationException("J12");
	}
	RenderModel animate(RenderModel arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J9");
	}
}
