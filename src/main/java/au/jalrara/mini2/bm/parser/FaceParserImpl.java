package au.jalrara.mini2.bm.parser;

/**
 * 
 *
 *
 *     most of this information duplicates the box information, so it appears we don't need to keep it.
 *     
 * face1.area		203723029.502177
 * face1.inedge 	1096 0.00
 * face1.outedge 	1092 0.00
 * face1.sinkpt 	1420245.071 -4114827.970
 * face1.srcpt		1420253.451 -4131860.800
 * face1.ibox 		9 0
 * face1.e1			1426649.213 -4165096.630
 * face1.e2			1427286.620 -4163013.903
 * face1.e3			1426649.213 -4165096.630
 * face1.e4			1425916.197 -4166573.270
 * face1.thresh_C 	24.200
 *
 */
class FaceParserImpl implements ParserStateImpl {

	/**
	 * The first line is not used; it is replayed through processLine like every other face line.
	 */
	public FaceParserImpl(@SuppressWarnings("unused") String firstLine) {
		
	}

	@Override
	public void processLine(ParserState state, String line) {
		
		// Face lines are accepted and discarded. Once faces start, a line not starting with "face"
		// ends parsing in error.
		if (! line.startsWith("face")){
			//Error will be here
			state.impl = new ErrorStateImpl(String.format("Line \"%s\" should start with face", line));
		}
		else {
			//Do nothing
		}
		
	}

}
