package TorviRio;

/**
 * OCTET STRING stage.
 */
class PayloadStage extends PacketStage
{
	public PayloadStage()
	{
		length = 0x04;
	}
}
