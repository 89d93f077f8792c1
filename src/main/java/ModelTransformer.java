class ModelTransformer {
	RenderModel transform(RenderModel arg0, int arg1, byte arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
