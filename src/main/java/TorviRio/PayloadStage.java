package TorviRio;

/**
 * OCTET STRING stage.
 */
class PayloadStage extends PacketStage
{
	public PayloadStage()
	{
		// 0x04 is the universal OCTET STRING tag.
		tag = 0x04;
	}
}
