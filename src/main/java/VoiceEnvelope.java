/**
 * Plain holder of seven int settings and two int arrays, with no methods.
 */
class VoiceEnvelope {
	int vibratoRate;
	int vibratoDepth;
	int vibratoDelay;
	int decayRate;
	int decayStep;
	int[] volumeEnvelope;
	int volumeRate;
	int[] releaseEnvelope;
	int releaseRate;
}
